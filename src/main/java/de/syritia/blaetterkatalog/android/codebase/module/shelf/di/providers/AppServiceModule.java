/*
 * Defines the AndroidInjector subcomponent for HelpFragment together with a nested builder derived
 * from AndroidInjector.Builder for creating that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragment;

public abstract class AppServiceModule {

  public interface AppServiceSubcomponent extends AndroidInjector<HelpFragment> {

    abstract class AppServiceSubcomponentBuilder extends AndroidInjector.Builder<HelpFragment> {}
  }
}
