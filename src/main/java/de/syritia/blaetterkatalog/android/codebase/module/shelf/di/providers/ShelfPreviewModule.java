/*
 * Declares the AndroidInjector subcomponent for ShelfListSingleViewFragment, with a nested builder
 * extending AndroidInjector.Builder that seeds the fragment and builds its injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListSingleViewFragment;

public abstract class ShelfPreviewModule {

  public interface ShelfPreviewSubcomponent extends AndroidInjector<ShelfListSingleViewFragment> {

    abstract class ShelfPreviewSubcomponentBuilder extends AndroidInjector.Builder<ShelfListSingleViewFragment> {}

  }

}
