package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;

@SuppressWarnings("WeakerAccess")
public abstract class ShelfFragmentModule {

  /**
   * Subcomponent that injects members into an ElementDetailFragment passed in through its Builder.
   */
  public interface ShelfFragmentSubcomponent extends AndroidInjector<ElementDetailFragment> {

    abstract class ShelfFragmentSubcomponentBuilder extends AndroidInjector.Builder<ElementDetailFragment> {
    }
  }

}
