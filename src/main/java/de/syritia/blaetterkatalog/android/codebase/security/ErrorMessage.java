/*
 * Turns a failed login result into user-facing text from Android string resources. resolveMessage
 * tries a resource named after the detail code, then a fallback chosen by error type, else returns
 * an empty string.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginResult;

public class ErrorMessage
{
    private final LoginResult error;

    public ErrorMessage(LoginResult error)
    {
        this.error = error;
    }

    public LoginResult getError()
    {
        return this.error;
    }

    public static String resolveMessage(Context context, LoginResult error)
    {
        // getIdentifier returns 0 when no such resource exists; detail code "bk21004" looks for
        // "bkbo_error_bk21004".
        int errorDescription = context.getResources().getIdentifier("bkbo_error_" + error.getDetails().getCode(), "string", context.getPackageName());
        if (errorDescription != 0)
        {
            return context.getString(errorDescription);
        }
        if ((error.getErrorType() == LoginErrorType.HTTP_ERROR) || (error.getErrorType() == LoginErrorType.PARSE_ERROR))
        {
            errorDescription = context.getResources().getIdentifier("bkbo_error_bk40005", "string", context.getPackageName());
            if (errorDescription != 0) {
                return context.getString(errorDescription);
            }
        }
        else if (error.getErrorType() == LoginErrorType.ERROR_IN_RESPONSE)
        {
            errorDescription = context.getResources().getIdentifier("bkbo_error_bk20001", "string", context.getPackageName());
            if (errorDescription != 0) {
                return context.getString(errorDescription);
            }
        }
        // Empty string, not null, when no resource matched or the error type has no fallback.
        return "";
    }
}
