/*
 * Declares an injector subcomponent for ShelfElementListFragment; its nested abstract builder
 * extends AndroidInjector.Builder so the fragment can be seeded and its injector built.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;

@SuppressWarnings("WeakerAccess")
public abstract class ShelfSearchModule {

  public interface ShelfSearchSubcomponent extends AndroidInjector<ShelfElementListFragment> {

    abstract class ShelfSearchSubcomponentBuilder extends AndroidInjector.Builder<ShelfElementListFragment> {}

  }

}
