package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewDetailFragment;

/**
 * Holds the injector for {@link OverviewDetailFragment} and the builder for that injector.
 */
public abstract class ScreenOneModule {

    /**
     * Injector for the fragment, with its builder.
     */
    public interface ScreenOneSubcomponentBuilder extends AndroidInjector<OverviewDetailFragment> {
        /**
         * Builder base for the fragment's injector; empty and abstract, so all builder behavior
         * comes from AndroidInjector.Builder.
         */
        abstract class ScreenOneSubcomponentBuilderBase extends AndroidInjector.Builder<OverviewDetailFragment> {
        }
    }
}
