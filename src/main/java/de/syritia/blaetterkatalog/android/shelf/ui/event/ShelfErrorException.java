/*
 * A ShelfException tied to an ErrorCode, keeping the code for callers to inspect.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.event;

import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;

public final class ShelfErrorException extends ShelfException {
    private final ErrorCode errorCode;

    public final ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public ShelfErrorException(ErrorCode errorCode) {
        // The message reads as the code, " - ", then the status line. A null errorCode throws
        // NullPointerException here.
        super(errorCode.getCode() + " - " + errorCode.getStatusLine());
        this.errorCode = errorCode;
    }
}
