package de.syritia.blaetterkatalog.android.codebase.module.shelf.update;

/**
 * Implementations write shelf metadata into the store whenever update is called.
 */
public interface ShelfUpdater {

  /**
   * Updates the shelf meta data in store
   */
  void update();
}
