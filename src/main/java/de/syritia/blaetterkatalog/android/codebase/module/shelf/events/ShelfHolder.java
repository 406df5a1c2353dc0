package de.syritia.blaetterkatalog.android.codebase.module.shelf.events;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

/**
 * Carries an Element2 named shelf; unlike ShelfElement there is no null check, so null passes
 * through.
 */
public class ShelfHolder {

  private final Element2 shelf;

  public ShelfHolder(Element2 shelf) {
    this.shelf = shelf;
  }

  public Element2 getShelf() {
    return shelf;
  }
}
