/*
 * Login client that replaces the inherited request with one built by LoginRequestHandler from the
 * catalog language's login URL. Success needs HTTP 200 and a property-list status of "OK". The
 * inherited checks still apply, so login.enabled and login.url must also be set. Every answer, and
 * every network failure, rewrites the stored target groups and session id through
 * parseLoginResponse. logout clears the credentials, empties those values and notifies the
 * callback.
 */
package de.syritia.blaetterkatalog.android.codebase.security.client;

import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK10500;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK20001;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK20002;

import android.content.Context;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.login.Credentials;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebLoginClient extends AbstractLoginClient implements LoginSession {

    private LocalizationSettings languageRepository;

    public WebLoginClient(Settings settings, LocalizationSettings languageRepository, Context context) {
        super(settings, context);
        this.languageRepository = languageRepository;
    }

    @Override
    public void login(final Credentials credentials) {
        username = credentials.getUsername();
        password = credentials.getPassword();

        // A new handler is made for each login and used by both response callbacks.
        LoginRequestHandler handler = new LoginRequestHandler(languageRepository, settings);

        Request request = handler.buildLoginRequest(username, password);

        // The request is built before these checks, but nothing is sent unless all pass. A null
        // request means the language has no login URL.
        if (request == null || !hasCredentials() || !isLoginConfigured()) {
            notifyLoginFailed(LoginResult.create(username, LoginErrorType.ERROR_IN_RESPONSE, BK20002));
            return;
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Parsing null stores empty target groups and session id before the failure is
                // reported.
                handler.parseLoginResponse(null);
                notifyLoginFailed(LoginResult.create(username, LoginErrorType.HTTP_ERROR, BK10500));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int httpStatus = response.code();
                ResponseBody body = response.body();
                // Parsing closes the stream and writes the settings before the status is checked,
                // so even a non-200 answer overwrites them.
                LoginRequestHandler.LoginResponse loginResponse = handler.parseLoginResponse(body.byteStream());
                // The comparison is case-sensitive, and every other status gives BK20001 with no
                // further error-code mapping.
                if (httpStatus == 200 && loginResponse.status.equals("OK")) {
                    storeCredentials();
                    // storeCredentials must run first, because getCredentials reads the values
                    // from Hawk.
                    callback.onLoginSucceeded(getCredentials());
                } else {
                    notifyLoginFailed(LoginResult.create(username, LoginErrorType.ERROR_IN_RESPONSE, BK20001));
                }
                IoUtils.closeQuietly(body);
            }
        });
    }

    @Override
    public void logout() {
        clearCredentials();
        // No answer: the stored target groups and session id are emptied, as after a failed login.
        new LoginRequestHandler(languageRepository, settings).parseLoginResponse(null);
        // Called without a null check, so setCallback must have been called before logout.
        callback.onLogout();
    }

    /**
     * Starts from the login.url asset value. For GET requests it appends the credentials as query
     * parameters whose names come from the settings. With the default names, that adds username
     * and password parameters.
     */
    @Override
    protected String getUrl() {
        Uri.Builder result = Uri
                .parse(settings.getAssetStringOrDefault(
                        "login.url",
                        null))
                .buildUpon();

        if (isGetRequest()) {
            result.appendQueryParameter(getUsernameParameter(), username);
            result.appendQueryParameter(getPasswordParameter(), password);
        }

        return result.build().toString();
    }
}
