/*
 * Fetches the info-message JSON with OkHttp, parses it with Gson on the callback thread, then
 * posts to the main looper to choose and show a message. Only the last message of the list is
 * considered. After showing it, its id is stored in shared preferences under SHOWN_KEY, so a later
 * load skips the same id. A message that could not be shown leaves the stored id unchanged and is
 * tried again on the next load.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the info messages (an InfoMessageResponse in JSON from the asset setting
 * "infomessage.url") and shows the newest one, in the display language or the configured default
 * language, once in an InfoMessageDialog.
 */
public class InfoMessageManager {

    /**
     * Settings key holding the id of the last message shown.
     */
    private static final String SHOWN_KEY = "INFO_MESSAGE_SHOWN_ID";

    private final Settings settings;
    private final LocalizationSettings localizer;
    private final BkApplication activityProvider;

    public InfoMessageManager(Settings settings, LocalizationSettings localizer, BkApplication activityProvider) {
        this.settings = settings;
        this.localizer = localizer;
        this.activityProvider = activityProvider;
    }

    /**
     * @param show false while the wizard is shown: nothing is loaded then.
     */
    public void loadInfoMessage2(boolean show) {
        // The empty default means that a missing setting turns loading off.
        String url = settings.getAssetStringOrDefault("infomessage.url", "");
        if (!show || url.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the request off the caller's thread, and OkHttp calls both callback methods
        // on its own background thread, not the UI thread.
        OkHttpClientProvider.INSTANCE.getClient(null).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                timber.log.Timber.w(e, "Info messages could not be loaded.");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status or a missing body ends here. The response is closed so its
                // connection is released.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                final InfoMessageResponse messages;
                try {
                    // string() reads the whole body. Gson returns null for an empty body, which
                    // showNewest then ignores.
                    messages = new Gson().fromJson(response.body().string(), InfoMessageResponse.class);
                } catch (JsonParseException e) {
                    timber.log.Timber.w(e, "Info messages could not be parsed.");
                    return;
                }
                // Showing the dialog and looking up the current activity happen on the main
                // thread, so the parsed result is posted there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showNewest(messages);
                    }
                });
            }
        });
    }

    private void showNewest(InfoMessageResponse messages) {
        if (messages == null || messages.getMessages() == null || messages.getMessages().isEmpty()) {
            return;
        }
        // The last element counts as the newest: with messages [a, b, c], only c is checked.
        InfoMessage message = messages.getMessages().get(messages.getMessages().size() - 1);
        // A message without an id is never shown. One whose id equals the stored id was already
        // shown.
        if (message.getId() == null || message.getId().equals(settings.getStringOrDefault(SHOWN_KEY, null))) {
            return;
        }
        String language = localizer.getDisplayLanguageProvider().getCurrentDisplayLanguage().getCode();
        String fallback = messages.getConfiguration() != null ? messages.getConfiguration().getLanguageDefault() : null;
        InfoMessageLocalization text = null;
        for (InfoMessageLocalization candidate : message.getLanguages()) {
            // A match on the display language always wins. The fallback is taken only while
            // nothing is chosen yet. Example: languages [en, de], display de, fallback en: en is
            // taken first, then replaced by de. A null fallback matches nothing.
            if (candidate.getId().equalsIgnoreCase(language) || (text == null && candidate.getId().equalsIgnoreCase(fallback))) {
                text = candidate;
            }
        }
        Activity activity = activityProvider.getCurrentActivity();
        // Without a matching text or a FragmentActivity, nothing is shown and no id is stored.
        if (text == null || !(activity instanceof FragmentActivity)) {
            return;
        }
        InfoMessageDialog dialog = new InfoMessageDialog();
        dialog.setTitle(text.getTitle());
        dialog.setDescription(text.getDescription());
        dialog.setUrl(text.getUrl());
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "info_message");
        // The id is stored only after show was called, so it is marked as shown once the dialog
        // has been started.
        settings.put(SHOWN_KEY, message.getId(), Settings.Storage.SHARED_PREFS);
    }
}
