/*
 * Declares an AndroidInjector subcomponent for ShelfElementListFragment2, with a nested builder
 * extending AndroidInjector.Builder that takes the fragment instance and builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment2;

@SuppressWarnings("WeakerAccess")
public abstract class ShelfSyncModule {

  public interface ShelfSyncSubcomponent extends AndroidInjector<ShelfElementListFragment2> {

    abstract class ShelfSyncSubcomponentBuilder extends AndroidInjector.Builder<ShelfElementListFragment2> {
    }

  }
}
