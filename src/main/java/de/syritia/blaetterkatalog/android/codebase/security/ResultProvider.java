/*
 * Declares a single method that supplies a UserCredentials result.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

public abstract interface ResultProvider
{
    public abstract UserCredentials getResult();
}
