/*
 * Checked base exception for shelf failures. The message-only constructor is open just to
 * subclasses and the package.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.event;

public class ShelfException extends Exception {
    public ShelfException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    protected ShelfException(String pMessage) {
        super(pMessage);
    }
}
