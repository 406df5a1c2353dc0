/*
 * Checked exception with no fields, thrown by SearchRequest when its URL is null or empty.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.exception;

public class SearchException extends Exception {
}
