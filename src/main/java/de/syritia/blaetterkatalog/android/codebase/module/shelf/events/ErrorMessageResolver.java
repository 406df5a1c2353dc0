/*
 * Turns an ErrorResult into a user-facing text from the app's string resources; instances also
 * carry the failure itself, readable through getFailure.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.events;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ErrorResult;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;

public class ErrorMessageResolver {

  private final ErrorResult failure;

  public ErrorMessageResolver(ErrorResult failure) {
    this.failure = failure;
  }

  public ErrorResult getFailure() {
    return failure;
  }

  /**
   * Strings are found by name at runtime: the failure code's value is appended to bkbo_error_, and
   * getIdentifier returns 0 when no such string exists, which drives the fallback chain. A
   * specific string always wins over the category fallbacks. A category other than the three
   * checked, or a fallback string missing from resources, yields the empty string rather than
   * null.
   */
  public static String errorMessageFor(Context context, ErrorResult failure) {
    final int resIdOnError =
        context.getResources().getIdentifier("bkbo_error_" + failure.getCode().getCode(), "string",
            context.getPackageName());

    // without a specific message, fall back to generic connection or server error messages
    if (resIdOnError != 0) {
      return context.getString(resIdOnError);
    } else if (failure.getCategory() == LoginErrorType.HTTP_ERROR
        || failure.getCategory() == LoginErrorType.PARSE_ERROR) {
      final int resIdNoConnection =
          context.getResources().getIdentifier("bkbo_error_bk40005", "string",
              context.getPackageName());

      if (resIdNoConnection != 0) {
        return context.getString(resIdNoConnection);
      }
    } else if (failure.getCategory() == LoginErrorType.ERROR_IN_RESPONSE) {
      final int resIdServersFailure =
          context.getResources().getIdentifier("bkbo_error_bk20003", "string",
              context.getPackageName());

      if (resIdServersFailure != 0) {
        return context.getString(resIdServersFailure);
      }
    }

    return "";
  }
}
