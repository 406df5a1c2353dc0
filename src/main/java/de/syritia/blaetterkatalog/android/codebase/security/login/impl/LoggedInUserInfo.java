/*
 * Describes a signed-in user and always reports enabled, which LoginView uses to pick the
 * logged-in layout.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login.impl;

import de.syritia.blaetterkatalog.android.codebase.security.UserCredentials;

public class LoggedInUserInfo extends UserCredentials {

    @Override
    public boolean isEnabled() {
        return Boolean.TRUE;
    }

}
