/*
 * Bridges a LoginSession to an Otto bus, so that session outcomes and user actions become events
 * that views subscribe to. The constructor installs a callback on the session: a success becomes a
 * ResultHolder carrying a LoggedInUserInfo, a failure becomes an ErrorMessage, and a logout
 * becomes a Marker. login and logout first post a BooleanResult, true for login and false for
 * logout, and then delegate to the session. getUserInfoProvider takes the session's credentials at
 * call time and wraps them in a provider that builds a new user object on every getResult.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login.impl;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.security.BooleanResult;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorMessage;
import de.syritia.blaetterkatalog.android.codebase.security.Marker;
import de.syritia.blaetterkatalog.android.codebase.security.ResultHolder;
import de.syritia.blaetterkatalog.android.codebase.security.ResultProvider;
import de.syritia.blaetterkatalog.android.codebase.security.UserCredentials;
import de.syritia.blaetterkatalog.android.codebase.security.login.Credentials;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginCallback;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;

public class LoginPresenterImpl implements LoginPresenter {

    protected final LoginSession session;

    private final Bus bus;

    public LoginPresenterImpl(final LoginSession session, final Bus bus) {
        this.session = session;
        this.bus = bus;

        // Installed during construction, so outcomes are posted from the first login onward.
        this.session.setCallback(new LoginCallback() {
            @Override
            public void onLoginSucceeded(final Credentials credentials) {
                timber.log.Timber.i("Login successful.");

                // Each success copies the user name and password from the session's credentials
                // into a new object.
                final UserCredentials userCredentials = new LoggedInUserInfo();

                userCredentials.setName(credentials.getUsername());
                userCredentials.setPassword(credentials.getPassword());

                bus.post(new ResultHolder(userCredentials));
            }

            @Override
            public void onLoginFailed(final LoginResult loginResult) {
                bus.post(new ErrorMessage(loginResult));
            }

            @Override
            public void onLogout() {
                bus.post(new Marker());
            }
        });
    }

    @Override
    public void login(final Credentials loginParams) {
        // Posted before delegating, so a subscriber sees that the login started before any outcome
        // the session reports.
        bus.post(new BooleanResult(Boolean.TRUE));
        session.login(loginParams);
    }

    @Override
    public void logout() {
        bus.post(new BooleanResult(Boolean.FALSE));
        session.logout();
    }

    @Override
    public ResultProvider getUserInfoProvider() {
        // Read once here, so the returned provider keeps answering from these credentials even if
        // the session later logs in or out. Callers need a new provider to get the current state.
        final Credentials credentials = session.getCredentials();

        return new ResultProvider() {
            @Override
            public UserCredentials getResult() {
                final UserCredentials userCredentials;
                // Missing credentials yield a LoggedOutUserInfo, which reports disabled and has an
                // empty name and password.
                if (credentials == null) {
                    userCredentials = new LoggedOutUserInfo();
                }
                else {
                    userCredentials = new LoggedInUserInfo();

                    userCredentials.setName(credentials.getUsername());
                    userCredentials.setPassword(credentials.getPassword());
                }

                return userCredentials;
            }
        };
    }

}
