/*
 * Declares a dagger.android injector subcomponent for TargetGroupSelectorFragment, with an
 * abstract builder base that creates that injector.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;

public abstract class FragmentBindingModule {

    public interface FragmentSubcomponent extends AndroidInjector<TargetGroupSelectorFragment> {
        abstract class FragmentSubcomponentBaseBuilder extends AndroidInjector.Builder<TargetGroupSelectorFragment> {
        }
    }
}
