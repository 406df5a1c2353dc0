/*
 * Lets the UI start a login or logout and read the current user's information through a
 * ResultProvider.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login;

import de.syritia.blaetterkatalog.android.codebase.security.ResultProvider;

public interface LoginPresenter {

    void login(Credentials credentials);

    void logout();

    ResultProvider getUserInfoProvider();

}
