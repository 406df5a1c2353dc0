/*
 * Shelf loader that fetches the shelf with caching turned off and turns failures into error events
 * on the bus. storeCover derives one code from its json argument and one from its contentType
 * argument, and two specific codes take precedence: either one logs out a logged-in user before
 * its event is posted. Otherwise the json code wins over the other one, and when neither maps to a
 * code a generic HTTP error is posted. buildRequest sends a login request with the current user's
 * credentials before building a no-cache, no-store request.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import okhttp3.CacheControl;
import okhttp3.Request;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ErrorMessageResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.AbstractHttpShelfLoader;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.codebase.security.ResultProvider;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoggedOutUserInfo;
import de.syritia.blaetterkatalog.android.codebase.security.client.LoginRequestHandler;

/**
 * Implementation of {@link AbstractHttpShelfLoader} which requests the shelf without using the HTTP cache.
 */
public class NoCacheShelfService extends AbstractHttpShelfLoader {

    /**
     * Used together with settings2 to build the login request handler in buildRequest.
     */
    LocalizationSettings localization;
    /**
     * Holds the same Settings instance that was passed to the superclass.
     */
    Settings settings2;

    public NoCacheShelfService(Settings settings, LoginPresenter securityHelper,
                               Bus eventBus, LocalizationSettings localizationSettings) {
        super(settings, securityHelper, eventBus);
        this.localization = localizationSettings;
        this.settings2 = settings;
    }

    @Override
    public void storeCover(String contentType, String json, String shelfTypes) {
        ErrorCode errorCode = ErrorCode.fromCode(json);
        ErrorCode nestedErrorCode = ErrorCode.fromStatusCode(contentType);

        // A match from either source counts, and this check runs first, so the logout happens even
        // when the other code differs.
        if ((errorCode != null && errorCode.equals(ErrorCode.BK31003)) ||
                (nestedErrorCode != null && nestedErrorCode.equals(ErrorCode.BK31003))) {
            // Logs out only when a user info provider exists and its result is not a
            // LoggedOutUserInfo, so an already logged-out state is left alone.
            if (securityHelper.getUserInfoProvider() != null && !(securityHelper.getUserInfoProvider().getResult() instanceof LoggedOutUserInfo)) {
                securityHelper.logout();
            }
            bus.post(new ErrorMessageResolver(ErrorResult.of(LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK31003)));
        } else if ((errorCode != null && errorCode.equals(ErrorCode.BK21013)) ||
                (nestedErrorCode != null && nestedErrorCode.equals(ErrorCode.BK21013))) {
            if (securityHelper.getUserInfoProvider() != null && !(securityHelper.getUserInfoProvider().getResult() instanceof LoggedOutUserInfo)) {
                securityHelper.logout();
            }
            bus.post(new ErrorMessageResolver(ErrorResult.of(LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK21013)));
        } else if (errorCode != null) {
            bus.post(new ErrorMessageResolver(ErrorResult.of(LoginErrorType.ERROR_IN_RESPONSE, errorCode)));
        } else if (nestedErrorCode != null) {
            bus.post(new ErrorMessageResolver(ErrorResult.of(LoginErrorType.ERROR_IN_RESPONSE, nestedErrorCode)));
        } else {
            // Neither argument maps to a known code, so the HTTP error category is reported with a
            // fixed code.
            bus.post(new ErrorMessageResolver(ErrorResult.of(LoginErrorType.HTTP_ERROR, ErrorCode.BK10500)));
        }
    }

    @Override
    protected Request buildRequest(String shelfUrl) {

        // Expects the provider and its result to be non-null. The login request runs on every
        // shelf request, before the request object is built.
        ResultProvider userResultProvider = securityHelper.getUserInfoProvider();

        LoginRequestHandler loginRequestHandler = new LoginRequestHandler(localization, settings2);
        loginRequestHandler.sendLoginRequest(userResultProvider.getResult().getName(), userResultProvider.getResult().getPassword());


        // noCache forces a network fetch, and noStore keeps the response out of the cache.
        Request.Builder build = new Request.Builder().cacheControl(new CacheControl.Builder().noCache().noStore().build());
        build.url(shelfUrl);
        return build.build();
    }
}
