/*
 * Unchecked exception with only the default constructor, so it carries no message or cause.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public class ShelfException extends RuntimeException
{
}
