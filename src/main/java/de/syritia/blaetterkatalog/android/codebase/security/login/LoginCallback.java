/*
 * Receives a session's login outcomes: success with the credentials used, failure with a
 * LoginResult, and logout.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login;

import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginResult;

public interface LoginCallback {

    void onLoginSucceeded(Credentials credentials);

    void onLoginFailed(LoginResult loginResult);

    void onLogout();

}
