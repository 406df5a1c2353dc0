/*
 * Holds the AndroidInjector subcomponent for ShelfPageFragment together with a nested
 * AndroidInjector.Builder subclass that seeds that fragment and builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;

public abstract class ShelfSettingsModule {

  public interface ShelfSettingsSubcomponent extends AndroidInjector<ShelfPageFragment> {

    abstract class ShelfSettingsSubcomponentBuilder extends AndroidInjector.Builder<ShelfPageFragment> {}

  }

}
