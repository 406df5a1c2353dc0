/*
 * Declares a dagger.android injector subcomponent for LanguageSelectorFragment, with an abstract
 * builder base that creates that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;

public abstract class ActivityBindingModule {

    public interface ActivitySubcomponent extends AndroidInjector<LanguageSelectorFragment> {
        abstract class ActivitySubcomponentBaseBuilder extends AndroidInjector.Builder<LanguageSelectorFragment> {
        }
    }
}
