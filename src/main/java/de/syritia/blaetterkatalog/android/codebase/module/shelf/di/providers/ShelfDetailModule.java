package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;

public abstract class ShelfDetailModule {

  /**
   * Subcomponent that injects members into a HomeFragment given to it.
   */
  public interface ShelfDetailSubcomponent extends AndroidInjector<HomeFragment> {

    abstract class ShelfDetailSubcomponentBuilder extends AndroidInjector.Builder<HomeFragment> {}

  }

}
