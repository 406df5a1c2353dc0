/*
 * Holds the AndroidInjector subcomponent for KioskShelfFragment and a nested
 * AndroidInjector.Builder subclass that seeds that fragment and builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;

public abstract class ShelfMenuModule {

  public interface ShelfMenuSubcomponent extends AndroidInjector<KioskShelfFragment> {

    abstract class ShelfMenuSubcomponentBuilder extends AndroidInjector.Builder<KioskShelfFragment> {}

  }

}
