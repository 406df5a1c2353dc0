/*
 * Immutable event pairing a failed Shelf, checked non-null at construction, with an IOException
 * that may be null, and giving it value-based equality.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.events;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class ShelfRequestFailedEvent {

  private final Shelf shelf;
  private final IOException exception;

  public ShelfRequestFailedEvent(Shelf shelf, IOException exception) {
    Intrinsics.checkParameterIsNotNull(shelf, "shelf");
    this.shelf = shelf;
    this.exception = exception;
  }

  /**
   * The labeled break skips the return false: identical references, or another event whose shelf
   * and exception are both equal by null-safe comparison, give true; anything else, including
   * null, gives false.
   */
  @Override public boolean equals(Object other) {
    if(this != other) {
      sameFields: {
        if(other instanceof ShelfRequestFailedEvent) {
          ShelfRequestFailedEvent event = (ShelfRequestFailedEvent)other;
          if(Intrinsics.areEqual(this.shelf, event.shelf) && Intrinsics.areEqual(this.exception, event.exception)) {
            break sameFields;
          }
        }

        return false;
      }
    }

    return true;
  }

  @Override public int hashCode() {
    Shelf shelf = this.shelf;
    int exceptionHash = 0;
    int shelfHash;
    if(shelf != null) {
      shelfHash = shelf.hashCode();
    } else {
      shelfHash = 0;
    }

    IOException exception = this.exception;
    if(exception != null) {
      exceptionHash = exception.hashCode();
    }

    // Combines the two hashes as shelf times 31 plus exception, null counting as 0; for example
    // shelf hash 2 and no exception gives 62. Equal events by equals therefore hash alike.
    return shelfHash * 31 + exceptionHash;
  }

  @Override public String toString() {
    return "ShelfRequestFailedEvent(shelf=" + this.shelf + ", exception=" + this.exception + ")";
  }
}
