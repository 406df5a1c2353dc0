/*
 * Describes the state where nobody is signed in. It reports disabled and returns empty name and
 * password, whatever was set through the setters.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login.impl;

import de.syritia.blaetterkatalog.android.codebase.security.UserCredentials;

public class LoggedOutUserInfo extends UserCredentials {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getPassword() {
        return "";
    }

}
