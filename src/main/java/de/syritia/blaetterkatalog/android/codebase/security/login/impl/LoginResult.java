/*
 * Immutable description of a failed login that holds a message, an error category and an ErrorCode
 * with details. Instances come only from create, because the constructor is private.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login.impl;

import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;

public class LoginResult {

    private final String message;

    private final LoginErrorType errorType;

    private final ErrorCode details;

    /**
     * Stores the arguments as given, and none of them is checked for null.
     */
    public static LoginResult create(final String message,
                                     final LoginErrorType errorType,
                                     final ErrorCode details) {
        return new LoginResult(message, errorType, details);
    }

    private LoginResult(final String message,
                        final LoginErrorType errorType,
                        final ErrorCode details) {
        this.message = message;
        this.errorType = errorType;
        this.details = details;
    }

    /**
     * The category lets callers tell an HTTP failure from a response or parse problem.
     */
    public LoginErrorType getErrorType() {
        return errorType;
    }

    public ErrorCode getDetails() {
        return details;
    }

}
