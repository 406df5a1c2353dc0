/*
 * Declares an AndroidInjector subcomponent whose target is ArchiveSelectionFragment, plus a nested
 * abstract builder extending AndroidInjector.Builder that seeds that fragment and builds the
 * injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionFragment;

@SuppressWarnings("WeakerAccess")
public abstract class ShelfActivityModule {

  public interface ShelfActivitySubcomponent extends AndroidInjector<ArchiveSelectionFragment> {
    abstract class ShelfActivitySubcomponentBuilder extends AndroidInjector.Builder<ArchiveSelectionFragment> {
    }
  }
}
