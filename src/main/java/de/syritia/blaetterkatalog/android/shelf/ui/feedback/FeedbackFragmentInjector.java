package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

/**
 * Injects fields of {@link FeedbackFragment}.
 */
public final class FeedbackFragmentInjector implements dagger.MembersInjector<FeedbackFragment> {
  public static void injectLocalization(FeedbackFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectSettings(FeedbackFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectSendToBkbo(FeedbackFragment instance, boolean sendToBkbo) {
    instance.sendToBkbo = sendToBkbo;
  }
}
