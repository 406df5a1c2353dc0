/*
 * Sends a feedback JSON payload to the URL stored under the "feedback.url" setting. send trims a
 * known endpoint file name off that URL to get a Retrofit base URL, and that file name can also
 * decide the backend. It then picks one of two FeedbackService calls and enqueues it
 * asynchronously, reporting to the caller's callback.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.converters.ResponseStringConverterFactory;

import app.logging.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackSender {
    private final JSONObject payload;
    private final Settings settings;
    /**
     * send overrides this value in a local copy, so the field itself never changes after
     * construction.
     */
    private boolean sendToBkbo;

    private FeedbackSender(Settings settings, JSONObject payload, boolean sendToBkbo) {
        this.settings = settings;
        this.payload = payload;
        this.sendToBkbo = sendToBkbo;
    }

    public void send(Callback<String> responseCallback) {
        String baseUrl = settings.getString("feedback.url");

        boolean sendToBkbo = this.sendToBkbo;

        // For example, "…/frontend/sendappfeedback.do" becomes "…/frontend/" and forces the Bkbo
        // call. A "feedback.php" URL is cut the same way and forces the other call.
        if (baseUrl.contains("sendappfeedback.do")) {
            baseUrl = baseUrl.substring(0, baseUrl.indexOf("sendappfeedback.do"));
            sendToBkbo = true;
        } else if (baseUrl.contains("feedback.php")) {
            baseUrl = baseUrl.substring(0, baseUrl.indexOf("feedback.php"));
            sendToBkbo = false;
        }

        // Retrofit rejects a base URL whose path does not end in "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        Logger.info("Sending feedback using base-url: '%s'", baseUrl);

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new ResponseStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final FeedbackService service = retrofit.create(FeedbackService.class);

        final Call<String> call;
        // Only the Bkbo call also sends the device id from settings.
        if (isBkboEndpoint(baseUrl, sendToBkbo)) {
            call = service.sendFeedbackToBkbo(settings.getUdid(), payload);
        } else {
            call = service.sendFeedbackToShelfmanager(payload);
        }

        call.enqueue(responseCallback);
    }

    /**
     * True when the flag is set or the base URL ends in one of the two listed path segments. A
     * flag forced to false by a "feedback.php" URL can still be overridden by those segments.
     */
    private boolean isBkboEndpoint(String baseUrl, boolean sendToBkbo) {
        return sendToBkbo
            || baseUrl.endsWith("/frontend/")
            || baseUrl.endsWith("/bkbackoffice/");
    }

    public static FeedbackSender create2(Settings settings, JSONObject payload, boolean sendToBkbo) {
        return new FeedbackSender(settings, payload, sendToBkbo);
    }

}
