/*
 * Wraps a lower-level XML or I/O failure met while loading a shelf.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

public class ShelfParseException extends Exception {
  public ShelfParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
