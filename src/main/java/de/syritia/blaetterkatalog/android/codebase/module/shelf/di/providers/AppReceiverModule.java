/*
 * Holds an AndroidInjector subcomponent typed to ImprintFragment and its nested builder, which
 * extends AndroidInjector.Builder to take the fragment instance and produce the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.info.ImprintFragment;

@SuppressWarnings("WeakerAccess")
public abstract class AppReceiverModule {

  public interface AppReceiverSubcomponent extends AndroidInjector<ImprintFragment> {

    abstract class AppReceiverSubcomponentBuilder extends AndroidInjector.Builder<ImprintFragment> {
    }
  }
}
