/*
 * Builds and sends login requests to the login URL of the current catalog language, and parses
 * property-list answers. The URL is used only when the language spec is a CatalogLanguage with a
 * non-empty login URL. Credentials go as POST form fields named name and pwd. parseLoginResponse
 * turns a stream into a LoginResponse and writes its target groups and session id to
 * shared-preference settings on every call. A failure or null stream therefore stores empty
 * strings.
 */
package de.syritia.blaetterkatalog.android.codebase.security.client;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds and sends login requests to the catalog language's login URL
 * and parses the login response.
 */

public class LoginRequestHandler {

    /**
     * Supplies the current catalog language and, through it, the login URL.
     */
    private LocalizationSettings languageRepository;
    private Settings settings;

    public LoginRequestHandler(LocalizationSettings languageRepository, Settings settings) {
        this.languageRepository = languageRepository;
        this.settings = settings;
    }

    /**
     * Returns null when the spec is not a CatalogLanguage or its login URL is null or empty.
     * WebLoginClient treats null as a failed login.
     */
    public Request buildLoginRequest(String username, String password) {
        String loginUrl = "";
        CatalogLanguageSpec catalogLanguage = languageRepository.getCatalogLanguages().getSpec();
        if (catalogLanguage instanceof CatalogLanguage) {
            loginUrl = ((CatalogLanguage) catalogLanguage).getLoginUrl();
        }

        if (loginUrl == null || loginUrl.isEmpty()) {
            return null;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(loginUrl);
        builder.cacheControl(new CacheControl.Builder().noCache().noStore().build());
        // These field names are fixed, unlike the settings-driven names in AbstractLoginClient.
        builder.method("POST", new FormBody.Builder()
                .add("name", username)
                .add("pwd", password)
                .build());
        return builder.build();
    }

    /**
     * Blocks on execute, so it must not run on Android's main thread. The parsed result is
     * discarded, and its only effect is the settings written by parseLoginResponse. When execute
     * throws, nothing is parsed and the settings keep their values.
     */
    public void sendLoginRequest(String username, String password) {
        String loginUrl = "";
        CatalogLanguageSpec catalogLanguage = languageRepository.getCatalogLanguages().getSpec();
        if (catalogLanguage instanceof CatalogLanguage) {
            loginUrl = ((CatalogLanguage) catalogLanguage).getLoginUrl();
        }
        if (loginUrl == null || loginUrl.isEmpty()) {
            return;
        }
        final OkHttpClient client = new OkHttpClient();

        Response httpResponse = null;
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(loginUrl);
            builder.cacheControl(new CacheControl.Builder().noCache().noStore().build());
            builder.method("POST", new FormBody.Builder()
                    .add("name", username)
                    .add("pwd", password)
                    .build());
            httpResponse = client.newCall(builder.build()).execute();
            parseLoginResponse(httpResponse.body().byteStream());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpResponse != null) {
                IoUtils.closeQuietly(httpResponse.body());
            }
        }
    }

    /**
     * status starts as FAILED and the other fields as empty strings, so a null stream or a missing
     * key leaves those values. For example, a dictionary with status OK and session_id but no
     * targetGroups gives OK, that session id and an empty targetGroups. A root that is not a
     * dictionary, or a value that is not a string, lands in the catch.
     */
    public LoginResponse parseLoginResponse(InputStream stream) {
        LoginResponse response = new LoginResponse();
        response.status = "FAILED";
        try {
            if (stream != null) {
                NSDictionary jobj = (NSDictionary) PropertyListParser.parse(stream);
                if (jobj.containsKey("status")) {
                    response.status = ((NSString) jobj.get((Object) "status")).getContent();
                }
                if (jobj.containsKey("targetGroups")) {
                    response.targetGroups = ((NSString) jobj.get((Object) "targetGroups")).getContent();
                }
                if (jobj.containsKey("session_id")) {
                    response.sessionId = ((NSString) jobj.get((Object) "session_id")).getContent();
                }
            }
        } catch (Exception ex) {
            response.status = "FAILED";
            response.targetGroups = response.sessionId = "";
        } finally {
            // The stream is closed here, so callers must not read it afterwards.
            IoUtils.closeQuietly(stream);
        }
        // Written on every path, including failures, so a failed or empty answer replaces earlier
        // stored values with empty strings.
        settings.put("bririlin.targetGroups", response.targetGroups, Settings.Storage.SHARED_PREFS);
        settings.put("bririlin.session_id", response.sessionId, Settings.Storage.SHARED_PREFS);
        return response;
    }

    /**
     * Mutable holder read directly by classes in this package.
     */
    class LoginResponse {
        String status = "";
        String targetGroups = "";
        String sessionId = "";
    }
}
