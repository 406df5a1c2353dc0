/*
 * Defines an AndroidInjector subcomponent targeting ShelfListFragment and a nested
 * AndroidInjector.Builder subclass that takes the fragment instance and builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListFragment;

@SuppressWarnings("unused")
public abstract class ShelfPrintModule {

  public interface ShelfPrintSubcomponent extends AndroidInjector<ShelfListFragment> {

    abstract class ShelfPrintSubcomponentBuilder extends AndroidInjector.Builder<ShelfListFragment> {}

  }

}
