/*
 * Declares the Dagger Android injector for BootstrapActivityFragment. Its nested abstract Builder
 * lets generated Dagger code build the injector that supplies the fragment's dependencies whenever
 * it is attached.
 */
package de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;

/**
 * Injector subcomponent for the bootstrap fragment.
 */
public abstract class BootstrapFragmentModule {

    public interface FragmentSubcomponent extends AndroidInjector<BootstrapActivityFragment> {
        abstract class Builder extends AndroidInjector.Builder<BootstrapActivityFragment> {
        }
    }
}
