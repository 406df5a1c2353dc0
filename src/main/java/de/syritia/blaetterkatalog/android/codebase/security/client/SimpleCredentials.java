/*
 * Immutable username and password pair. getCredentials builds it from the values stored in Hawk,
 * and either value may be null because nothing is checked.
 */
package de.syritia.blaetterkatalog.android.codebase.security.client;

import de.syritia.blaetterkatalog.android.codebase.security.login.Credentials;

public class SimpleCredentials implements Credentials {

    private final String username;
    private final String password;

    public SimpleCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

}
