/*
 * Declares an empty class with no fields or methods.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

public class Marker
{
}
