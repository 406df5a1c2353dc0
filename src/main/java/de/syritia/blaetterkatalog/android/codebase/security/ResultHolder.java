/*
 * Stores one UserCredentials value, set once by the constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

public class ResultHolder
{
    private final UserCredentials result;

    public ResultHolder(UserCredentials result)
    {
        this.result = result;
    }
}
