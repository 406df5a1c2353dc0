/*
 * Sends a device's push token to a configured server, registering or unregistering it, and records
 * the outcome in settings. register takes the device's default language and defers to
 * registerWithLanguage; that method and unregister read the target URL and mandator from settings,
 * build a form parameter map and hand it to a RegistrationRequest on a new thread, so both return
 * before any network work is done. The runnable posts the form body with OkHttp, retries with a
 * doubling delay, and on an HTTP 200 writes the registration status and token back into the shared
 * settings and commits them.
 */
package de.syritia.blaetterkatalog.android.gcm;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import app.logging.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The <code>ServerGcmRegistrar</code> sends the device's GCM registration Id
 * to the server in order to receive push messages. Also it collects device
 * specific data.
 */
public class ServerGcmRegistrar implements GcmRegistrar {

    // CONSTANTS and Settings
    private final static int REGISTRATION_REQUEST = 0;
    /**
     * Mode values carried by RegistrationRequest; run uses them to choose which settings update
     * follows a 200 response.
     */
    private final static int DEREGISTRATION_REQUEST = 1;

    /**
     * May be null; each public method checks it before use, and RegistrationRequest checks it
     * again on its worker thread.
     */
    private final Settings settings;

    public ServerGcmRegistrar(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void register(String gcmToken) {
        // getLanguage yields the lowercase ISO 639 code of the device locale, for example "de" on
        // a German-language device.
        String language = Locale.getDefault().getLanguage();
        registerWithLanguage(gcmToken, language);
    }

    @Override
    public void registerWithLanguage(String gcmToken, String language) {

        if (settings != null) {

            // Register the token on the configured server
            URL registerServerUrl = null;
            try {
                // An unset or malformed URL setting makes the constructor throw; the error is
                // logged and the null URL skips the request.
                registerServerUrl = new URL(settings.getStringOrDefault("gcm.server.register.url", ""));
            } catch (MalformedURLException e) {
                Logger.error(e, "Unable to register gcm-token. Register-URL is invalid.");
            }

            // new URL successful?
            if (registerServerUrl != null) {

                // Mandator configured?
                if (!settings.getStringOrDefault("gcm.server.mandator", "").isEmpty()) {

                    // Compile message parameters.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("deviceToken", gcmToken);
                    // The null default is not reached here, since the enclosing check already
                    // found a non-empty mandator.
                    params.put("mandatorName", settings.getStringOrDefault("gcm.server.mandator", null));
                    params.put("language", language);
                    // A constant platform value, identical in register and unregister requests.
                    params.put("pf", "adr");
                    params.put("udid", settings.getUdid());

                    // The request runs on its own thread, so the caller gets no result; success
                    // shows only in the settings written by run.
                    Thread registrationThread = new Thread(new RegistrationRequest(registerServerUrl, params, REGISTRATION_REQUEST), "registerThread");
                    registrationThread.start();

                } else {
                    Logger.error("Unable to register gcm-token. Mandator not configured properly.");
                }
            }
        } else {
            Logger.error("Unable to register gcm-token. No settings found.");
        }
    }

    @Override
    public void unregister(String gcmToken) {

        if (settings != null) {
            URL unregisterTargetUrl = null;
            try {
                unregisterTargetUrl = new URL(settings.getStringOrDefault("gcm.server.unregister.url", ""));
            } catch (MalformedURLException e) {
                Logger.error(e, "Unable to de-register gcm-token. De-Register-URL is invalid.");
            }

            if (unregisterTargetUrl != null) {

                String mandator = settings.getStringOrDefault("gcm.server.mandator", "");
                // Unlike registerWithLanguage, a missing mandator or null settings skip
                // unregistering without logging, and no language parameter is sent.
                if (!mandator.isEmpty()) {

                    Logger.info("unregistering device (regId = %s)", gcmToken);

                    // Compile message parameters.
                    Map<String, String> params = new HashMap<>();
                    params.put("deviceToken", gcmToken);
                    params.put("mandatorName", mandator);
                    params.put("pf", "adr");
                    params.put("udid", settings.getUdid());

                    Thread unregistrationThread = new Thread(new RegistrationRequest(unregisterTargetUrl, params, DEREGISTRATION_REQUEST), "unregisterThread");
                    unregistrationThread.start();
                }
            }
        }
    }

    /**
     * A non-static inner class so run can write the outer settings; one instance carries a single
     * request with fixed URL, parameters and mode.
     */
    private class RegistrationRequest implements Runnable {

        private final URL url;
        private final Map<String, String> params;
        private final int mode;
        private final MediaType contentType;

        RegistrationRequest(URL targetUrl, Map<String, String> params, int mode) {
            // Form encoding matches the key=value&key=value body that encodeParams produces.
            contentType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
            this.url = targetUrl;
            this.params = params;
            this.mode = mode;
        }

        @Override
        public void run() {

            if (url != null && params != null) {
                OkHttpClient client = OkHttpClientProvider.instance.getClient(null);
                // The body and the built Request are created once and reused by every retry
                // attempt.
                final String body = this.encodeParams(params);

                Request request = new Request.Builder()
                        .url(url)
                        .post(RequestBody.create(contentType, body))
                        .build();

                // Retry with backoff until the request succeeds.
                int maxRetries = 5;
                // The first delay is 2000 to 2999 ms, jittered by the shared Random, and doubles
                // after each failed attempt: starting at 2500 the waits are 2500, 5000, 10000 ms
                // and so on.
                long delay = 2000 + random.nextInt(1000);

                int retryCount = 1;
                // Up to five attempts; only HTTP 200 ends the loop early, so any other status,
                // including other 2xx codes, or an IOException counts as a failure.
                while (retryCount <= maxRetries) {

                    Logger.debug("Attempt #%d to register on target '%s' and body '%s'.", retryCount, url, body);

                    try {
                        Response response = client.newCall(request).execute();
                        switch (response.code()) {
                            case 200:

                                // Registration stores status true and the token that was sent;
                                // deregistration stores status false and removes the token; commit
                                // persists both changes together.
                                switch (mode) {
                                    case REGISTRATION_REQUEST:
                                        if (settings != null) {
                                            settings.put("gcm.status.registered", "true", Settings.Storage.SHARED_PREFS);
                                            settings.put("gcm.token", params.get("deviceToken"), Settings.Storage.SHARED_PREFS);
                                            settings.commit();
                                        }
                                        break;
                                    case DEREGISTRATION_REQUEST:
                                        if (settings != null) {
                                            settings.put("gcm.status.registered", "false", Settings.Storage.SHARED_PREFS);
                                            settings.remove("gcm.token", Settings.Storage.SHARED_PREFS);
                                            settings.commit();
                                        }
                                        break;
                                }

                                IoUtils.close(response.body());
                                return;

                            default:
                                // The body is closed on non-200 responses so the connection is
                                // released before the next attempt.
                                IoUtils.close(response.body());
                                break;
                        }
                    } catch (IOException e) {
                        Logger.error(e, "Failed to register on attempt %d.", retryCount);
                    }

                    // Try again after backoff
                    try {
                        Logger.debug("Sleeping for %s ms before retry.", Long.toString(delay));
                        Thread.sleep(delay);
                        delay *= 2; // Increase delay exponentially
                        retryCount++;
                    } catch (InterruptedException e) {
                        Logger.debug("Thread interrupted: abort remaining retries!");
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        /**
         * Build list of name-value-pairs to send as request parameters.
         * Returns null if the result is too short.
         */
        private String encodeParams(Map<String, String> params) {

            // Each entry becomes key=encodedValue& in HashMap iteration order, which is
            // unspecified, and the last & is cut off: {"a": "b c"} gives "a=b+c&" of length 6,
            // then "a=b+c"; four characters or fewer yield null.
            String encodedParams = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams += entry.getKey().concat("=").concat(urlEncode(entry.getValue())).concat("&");
            }
            return encodedParams.length() > 4 ? encodedParams.substring(0, encodedParams.length() - 1) : null;
        }

        private String urlEncode(String value) {
            try {
                // UTF-8 is a charset every Java platform must support, so the checked exception is
                // not expected and is rethrown unchecked.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
