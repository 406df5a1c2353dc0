/*
 * Performs login and logout, holds the current credentials and reports outcomes to the callback
 * given through setCallback.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login;

public interface LoginSession {

    void setCallback(LoginCallback callback);

    void login(Credentials credentials);

    Credentials getCredentials();

    void logout();

}
