/*
 * Wraps a single Boolean, which may be null, as one immutable value.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

public class BooleanResult
{
    private final Boolean value;

    public BooleanResult(Boolean value)
    {
        this.value = value;
    }

    public Boolean getValue()
    {
        return this.value;
    }
}
