package de.syritia.blaetterkatalog.android.codebase.security.client;

import com.a.a.g;
import com.a.a.k;
import com.a.a.m;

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

    private LocalizationSettings languageRepository;
    private Settings settings;

    public LoginRequestHandler(LocalizationSettings languageRepository, Settings settings) {
        this.languageRepository = languageRepository;
        this.settings = settings;
    }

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
        builder.method("POST", new FormBody.Builder()
                .add("name", username)
                .add("pwd", password)
                .build());
        return builder.build();
    }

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

    public LoginResponse parseLoginResponse(InputStream stream) {
        LoginResponse response = new LoginResponse();
        response.status = "FAILED";
        try {
            if (stream != null) {
                g jobj = (g) m.b(stream);
                if (jobj.a("status")) {
                    response.status = ((k) jobj.a((Object) "status")).a();
                }
                if (jobj.a("targetGroups")) {
                    response.targetGroups = ((k) jobj.a((Object) "targetGroups")).a();
                }
                if (jobj.a("session_id")) {
                    response.sessionId = ((k) jobj.a((Object) "session_id")).a();
                }
            }
        } catch (Exception ex) {
            response.status = "FAILED";
            response.targetGroups = response.sessionId = "";
        } finally {
            IoUtils.closeQuietly(stream);
        }
        settings.put("bririlin.targetGroups", response.targetGroups, Settings.Storage.SHARED_PREFS);
        settings.put("bririlin.session_id", response.sessionId, Settings.Storage.SHARED_PREFS);
        return response;
    }

    class LoginResponse {
        String status = "";
        String targetGroups = "";
        String sessionId = "";
    }
}
