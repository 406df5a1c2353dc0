package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;

public abstract class ShelfFilterModule {

  /**
   * Subcomponent that injects members into a SubscriptionFragment passed to its Builder.
   */
  public interface ShelfFilterSubcomponent extends AndroidInjector<SubscriptionFragment> {

    abstract class ShelfFilterSubcomponentBuilder extends AndroidInjector.Builder<SubscriptionFragment> {}

  }

}
