package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ImageGalleryFragment;

/**
 * Holds the injector for {@link ImageGalleryFragment} and the builder for that injector.
 */
public abstract class ScreenFourModule {

    /**
     * Injector for the fragment, with its builder.
     */
    public interface ScreenFourSubcomponentBuilder extends AndroidInjector<ImageGalleryFragment> {
        /**
         * Builder base for the fragment's injector; empty and abstract, so all builder behavior
         * comes from AndroidInjector.Builder.
         */
        abstract class ScreenFourSubcomponentBuilderBase extends AndroidInjector.Builder<ImageGalleryFragment> {

        }
    }
}
