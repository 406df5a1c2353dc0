/*
 * Supplies the Set<MenuItem2> binding: each call returns a new, empty LinkedHashSet, so callers
 * get independent sets that keep insertion order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ShelfModule {

  @SuppressWarnings("unused")
  static Set<MenuItem2> provideModelSet(Settings settings) {
    return new LinkedHashSet<>();
  }
}
