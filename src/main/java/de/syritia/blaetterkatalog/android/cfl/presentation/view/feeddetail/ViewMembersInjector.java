package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;

public final class ViewMembersInjector implements dagger.MembersInjector<FeedDetailFragment> {
  /**
   * Stores the given DetailView in the presenter field.
   */
  public static void injectView(FeedDetailFragment instance, DetailContract.DetailView view) {
    instance.presenter = view;
  }

  /**
   * Stores the FontSettingsPopup in the settingsPopup field.
   */
  public static void injectPresenter(FeedDetailFragment instance, FontSettingsPopup presenter) {
    instance.settingsPopup = presenter;
  }
}
