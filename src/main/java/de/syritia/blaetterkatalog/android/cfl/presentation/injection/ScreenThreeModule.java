package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.FeedDetailFragment;

/**
 * Holds the injector for {@link FeedDetailFragment} and the builder for that injector.
 */
public abstract class ScreenThreeModule {

    /**
     * Injector for the fragment, with its builder.
     */
    public interface ScreenThreeSubcomponentBuilder extends AndroidInjector<FeedDetailFragment> {
        /**
         * Builder base for the fragment's injector; empty, so all builder behavior comes from
         * AndroidInjector.Builder.
         */
        abstract class ScreenThreeSubcomponentBuilderBase extends AndroidInjector.Builder<FeedDetailFragment> {

        }
    }
}
