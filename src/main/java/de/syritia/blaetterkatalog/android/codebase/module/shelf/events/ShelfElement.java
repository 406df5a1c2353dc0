/*
 * Immutable wrapper around a non-null Element2; the constructor uses Kotlin's Intrinsics check,
 * which throws when element is null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.events;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import kotlin.jvm.internal.Intrinsics;

public final class ShelfElement {

  private final Element2 element;

  public ShelfElement(Element2 element) {
    Intrinsics.checkParameterIsNotNull(element, "element");
    this.element = element;
  }

  public final Element2 getElement() {
    return this.element;
  }
}
