/*
 * Declares only types: an AndroidInjector for the support DaggerFragment and an abstract builder
 * base for it, with no members of their own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

/**
 * Bindings for fragment modules.
 */

public abstract class FragmentInjectorBindings {

    public interface FragmentInjectorBuilder extends AndroidInjector<dagger.android.support.DaggerFragment> {

        abstract class FragmentInjectorBuilderBase extends AndroidInjector.Builder<dagger.android.support.DaggerFragment> {

        }
    }

}
