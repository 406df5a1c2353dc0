/*
 * Declares the AndroidInjector type for GlobalSearchFragment and an abstract
 * AndroidInjector.Builder base for it; neither adds members beyond what those Dagger types
 * declare.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;

/**
 * Bindings for fragment modules.
 */
public abstract class GlobalSearchFragmentBindings {
    public interface GlobalSearchFragmentBuilder extends AndroidInjector<GlobalSearchFragment> {
        abstract class GlobalSearchFragmentBuilderBase extends AndroidInjector.Builder<GlobalSearchFragment> {
        }
    }
}
