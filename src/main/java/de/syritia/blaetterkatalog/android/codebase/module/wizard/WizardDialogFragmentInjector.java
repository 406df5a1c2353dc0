package de.syritia.blaetterkatalog.android.codebase.module.wizard;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

/**
 * These setters must run before onCreateView, which reads settings, localization and helpContent,
 * and before onResume, which registers on bus.
 */
public final class WizardDialogFragmentInjector implements dagger.MembersInjector<WizardDialogFragment> {

  public static void injectSettings(WizardDialogFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectLocalization(WizardDialogFragment instance,
      LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectHelpContent(WizardDialogFragment instance,
      CatalogUrlBuilder helpContent) {
    instance.helpContent = helpContent;
  }

  public static void injectBus(WizardDialogFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
