/*
 * Immutable pair of a login error category and a specific error code, created only through the
 * static of method and carried inside the error events that the shelf loader posts.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;

public class ErrorResult {
    private final LoginErrorType category;
    private final ErrorCode code;

    /**
     * Stores both values as given, without checks, so either may be null.
     */
    public static ErrorResult of(LoginErrorType category, ErrorCode code) {
        return new ErrorResult(category, code);
    }

    private ErrorResult(LoginErrorType category, ErrorCode code) {
        this.category = category;
        this.code = code;
    }

    public LoginErrorType getCategory() {
        return this.category;
    }

    public ErrorCode getCode() {
        return this.code;
    }
}
