/*
 * Declares the injector subcomponent for FeedbackFragment; its nested abstract builder extends
 * AndroidInjector.Builder, taking the fragment as seed instance before building the injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;

@SuppressWarnings("WeakerAccess")
public abstract class FeedbackModule {

  public interface FeedbackSubcomponent extends AndroidInjector<FeedbackFragment> {

    abstract class FeedbackSubcomponentBuilder extends AndroidInjector.Builder<FeedbackFragment> {
    }
  }
}
