/*
 * Checked exception with no message, thrown when an HTTP status probe fails with an I/O error.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.event;

public final class ConnectionException extends Exception {
}
