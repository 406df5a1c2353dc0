/*
 * Dagger members injector for WizardDialogFragment that assigns the settings, the localization
 * data, the help URL builder and the bus directly to the fragment's fields.
 */
package de.syritia.blaetterkatalog.android.codebase.module.wizard;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class WizardDialogFragmentInjector implements dagger.MembersInjector<WizardDialogFragment> {
  private final Provider<Settings> settingsProvider;
  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<CatalogUrlBuilder> helpContentProvider;
  private final Provider<Bus> busProvider;

  public WizardDialogFragmentInjector(Provider<Settings> settingsProvider, Provider<LocalizationSettings> localizationProvider, Provider<CatalogUrlBuilder> helpContentProvider, Provider<Bus> busProvider) {
    this.settingsProvider = settingsProvider;
    this.localizationProvider = localizationProvider;
    this.helpContentProvider = helpContentProvider;
    this.busProvider = busProvider;
  }

  /**
   * Takes one get() from each provider, in the order settings, localization, help content, bus.
   * All four must be set before onCreateView, because setupPages reads the first three and
   * onResume registers on the bus.
   */
  @Override
  public void injectMembers(WizardDialogFragment instance) {
    injectSettings(instance, settingsProvider.get());
    injectLocalization(instance, localizationProvider.get());
    injectHelpContent(instance, helpContentProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * The static setters each assign one field without checks, so a null passed here only surfaces
   * later inside the fragment.
   */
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
