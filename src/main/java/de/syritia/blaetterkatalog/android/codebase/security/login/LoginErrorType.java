/*
 * Categories of login failure: an HTTP error, an error in the response, or a parse error.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login;

public enum LoginErrorType {

    HTTP_ERROR, ERROR_IN_RESPONSE, PARSE_ERROR

}
