/*
 * Supplies the user name and password for one login attempt.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login;

public interface Credentials {
    String getUsername();

    String getPassword();
}
