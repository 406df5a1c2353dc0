/*
 * Dagger factory that builds a new FontSettingsPopup on each get call, using the activity supplied
 * by the provider; nothing is cached, so every call yields a separate popup.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import javax.inject.Provider;

public final class FontSettingsPopupFactory implements Factory<FontSettingsPopup> {
  private final Provider<FeedDetailActivity> activityProvider;

  public FontSettingsPopupFactory(Provider<FeedDetailActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FontSettingsPopup get() {
    return createPopup();
  }

  public FontSettingsPopup createPopup() {
    return new FontSettingsPopup(activityProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same provider.
   */
  public static FontSettingsPopupFactory create(Provider<FeedDetailActivity> activityProvider) {
    return new FontSettingsPopupFactory(activityProvider);
  }
}
