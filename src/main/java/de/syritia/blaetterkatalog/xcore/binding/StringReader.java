package de.syritia.blaetterkatalog.xcore.binding;

/**
 * Encapsulates a single string-result to java and therefore has
 * <ul>
 * <li>info, indicating the presence of a error</li>
 * <li>info, indicating the presence of the result state</li>
 * </ul>
 */
public class StringReader {
	
	/**
	 * Negative codes set through setErrorCode; getErrorCode returns 0 while none was set.
	 */
	public static final int URL_ERROR                = -1;
    public static final int OFFLINE_IO_ERROR         = -2;
    public static final int OFFLINE_FILE_NOT_FOUND   = -3;
    public static final int SERVER_RESPONSE_FAILED   = -4;
    public static final int SERVER_RESPONSE_TIMEOUT  = -5;
    public static final int NO_INTERNET_CONNECTION   = -6;
	
	boolean _error = false;
	String result;
	int _errorCode = 0;

	/**
	 * Sets the result and activates error-state if result === null.
	 */
	public void setResult(String result) {
		// The error flag is never reset, so a later non-null result or clear() leaves hasError()
		// true.
		if (result == null) {
			_error = true;
		}
		this.result = result;
	}

	public boolean hasError() {
		return _error;
	}

	/**
	 * @return the error code, e.g. one of the constants above
	 */
	public int getErrorCode() {
		return _errorCode;
	}
	
	/**
	 * Sets the error code.
	 */
	public void setErrorCode(int errorCode) {
		_errorCode = errorCode;
	}

	/**
	 * @return true if result !== null, false otherwise
	 */
	public boolean available() {
		return result != null;
	}

	public String getString() {
		return result;
	}

	/**
	 * Only the result is dropped; the error flag and error code stay as they were.
	 */
	public void clear() {
		result = null;
	}

}
