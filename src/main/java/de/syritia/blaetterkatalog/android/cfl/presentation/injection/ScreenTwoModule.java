package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewMasterFragment;

/**
 * Holds the injector for {@link OverviewMasterFragment} and the builder for that injector.
 */
public abstract class ScreenTwoModule {

    /**
     * Injector for the fragment, with its builder.
     */
    public interface ScreenTwoSubcomponentBuilder extends AndroidInjector<OverviewMasterFragment> {
        /**
         * Builder base for the fragment's injector; empty and abstract, so all builder behavior
         * comes from AndroidInjector.Builder.
         */
        abstract class ScreenTwoSubcomponentBuilderBase extends AndroidInjector.Builder<OverviewMasterFragment> {
        }
    }
}
