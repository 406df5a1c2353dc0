/*
 * Declares the Dagger Android injector for BootstrapActivity. Its nested abstract Builder lets
 * generated Dagger code build the injector that supplies the activity's dependencies.
 */
package de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

/**
 * Injector subcomponent for the bootstrap activity.
 */
public abstract class BootstrapActivityModule {

    /**
     * Dagger generates the implementation, and its inject call fills the BootstrapActivity's
     * injected members.
     */
    public interface ActivitySubcomponent extends AndroidInjector<BootstrapActivity> {
        abstract class Builder extends AndroidInjector.Builder<BootstrapActivity> {
        }
    }
}
