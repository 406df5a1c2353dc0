/*
 * Exception for a shelf response that reports an error. It copies the "bk_error", "code" and "msg"
 * entries of the error map into fields; a missing key leaves its field null. toString prints all
 * three.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

import java.util.Map;

public class ShelfErrorException extends Exception{

  private final String bkError;
  private final String message;
  private final String code;

  public ShelfErrorException(Map<String, String> errors) {
    super("XML could not be parsed without an error");
    this.bkError = errors.get("bk_error");
    this.code = errors.get("code");
    this.message = errors.get("msg");
  }

  public String getBkError() {
    return bkError;
  }

  public String getCode() {
    return code;
  }

  @Override public String toString() {
    return "XmlContainsErrorTagException{" +
        "bkerror='" + bkError + '\'' +
        ", message='" + message + '\'' +
        ", code='" + code + '\'' +
        "} " + super.toString();
  }
}
