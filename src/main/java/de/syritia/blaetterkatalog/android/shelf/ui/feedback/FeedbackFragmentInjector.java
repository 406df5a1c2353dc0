/*
 * Dependency-injection members injector that fills the three injected fields of FeedbackFragment
 * from providers. Each field has a static setter so it can be injected on its own.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

/**
 * Injects fields of {@link FeedbackFragment}.
 */
public final class FeedbackFragmentInjector implements dagger.MembersInjector<FeedbackFragment> {
  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Boolean> sendToBkboProvider;

  public FeedbackFragmentInjector(Provider<LocalizationSettings> localizationProvider, Provider<Settings> settingsProvider, Provider<Boolean> sendToBkboProvider) {
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
    this.sendToBkboProvider = sendToBkboProvider;
  }

  /**
   * Calls each provider once per injection, in the field order localization, settings, then
   * sendToBkbo.
   */
  @Override
  public void injectMembers(FeedbackFragment instance) {
    injectLocalization(instance, localizationProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectSendToBkbo(instance, sendToBkboProvider.get());
  }

  public static void injectLocalization(FeedbackFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectSettings(FeedbackFragment instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * The Boolean from sendToBkboProvider is unboxed when passed here, so a null value would throw a
   * NullPointerException.
   */
  public static void injectSendToBkbo(FeedbackFragment instance, boolean sendToBkbo) {
    instance.sendToBkbo = sendToBkbo;
  }
}
