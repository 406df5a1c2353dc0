/*
 * Holds the injector subcomponent for LoginFragment and its nested builder, an
 * AndroidInjector.Builder subclass that receives the fragment instance and builds the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.security.LoginFragment;

@SuppressWarnings("WeakerAccess")
public abstract class SecurityModule {

  public interface SecuritySubcomponent extends AndroidInjector<LoginFragment> {

    abstract class SecuritySubcomponentBuilder extends AndroidInjector.Builder<LoginFragment> {}
  }
}
