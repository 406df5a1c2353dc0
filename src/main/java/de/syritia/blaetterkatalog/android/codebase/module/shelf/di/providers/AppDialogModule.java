/*
 * Declares an AndroidInjector subcomponent for FaqFragment, plus a nested AndroidInjector.Builder
 * subclass that seeds a FaqFragment and builds that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.info.FaqFragment;

@SuppressWarnings("WeakerAccess")
public abstract class AppDialogModule {

  public interface AppDialogSubcomponent extends AndroidInjector<FaqFragment> {

    abstract class AppDialogSubcomponentBuilder extends AndroidInjector.Builder<FaqFragment> {}
  }
}
