/*
 * Injects a FeedDetailFragment from two Providers. The DetailContract.DetailView value goes into
 * the fragment's field named presenter, and the FontSettingsPopup goes into settingsPopup.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;

public final class ViewMembersInjector implements dagger.MembersInjector<FeedDetailFragment> {
  private final Provider<DetailContract.DetailView> viewProvider;
  private final Provider<FontSettingsPopup> presenterProvider;

  public ViewMembersInjector(Provider<DetailContract.DetailView> viewProvider, Provider<FontSettingsPopup> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FeedDetailFragment instance) {
    // Each Provider is asked once per call, in this order.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(FeedDetailFragment instance, DetailContract.DetailView view) {
    // Code that reads the fragment's presenter field receives this DetailView object.
    instance.presenter = view;
  }

  public static void injectPresenter(FeedDetailFragment instance, FontSettingsPopup presenter) {
    instance.settingsPopup = presenter;
  }
}
