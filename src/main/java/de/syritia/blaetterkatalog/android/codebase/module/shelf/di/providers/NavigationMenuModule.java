/*
 * Declares an AndroidInjector subcomponent that injects ShelfSettingsFragment, with a nested
 * AndroidInjector.Builder subclass used to seed the fragment and build the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment;

public abstract class NavigationMenuModule {

  public interface NavigationMenuSubcomponent extends AndroidInjector<ShelfSettingsFragment> {

    abstract class NavigationMenuSubcomponentBuilder extends AndroidInjector.Builder<ShelfSettingsFragment> {
    }
  }
}
