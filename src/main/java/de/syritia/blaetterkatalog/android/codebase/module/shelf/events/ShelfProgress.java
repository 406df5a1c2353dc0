/*
 * Read-only progress record with a stage, a message and a title; no member here assigns the
 * fields, so each getter yields null by default.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.events;

public class ShelfProgress {

  private Stage status;
  private String message;
  private String title;

  public Stage getStatus() {
    return status;
  }

  public String getMessage() {
    return message;
  }

  public String getTitle() {
    return title;
  }

  public enum Stage {
    START,
    PROGRESS,
    FINISH,
    FAILURE
  }
}
