/*
 * Assigns a ShelfAboutActivity's settings, event bus and localization fields from three providers.
 * injectMembers calls each provider once, in that order, and hands the result to a static setter
 * that writes one field; the setters can also be called alone. A provider that throws stops the
 * run, leaving later fields unassigned.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import javax.inject.Provider;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class ShelfAboutActivity_MembersInjector implements dagger.MembersInjector<ShelfAboutActivity> {
   private final Provider<Settings> settingsProvider;

   private final Provider<Bus> busProvider;

   private final Provider<LocalizationSettings> localizationProvider;

   public ShelfAboutActivity_MembersInjector(Provider<Settings> settingsProvider, Provider<Bus> busProvider,
         Provider<LocalizationSettings> localizationProvider) {
      this.settingsProvider = settingsProvider;
      this.busProvider = busProvider;
      this.localizationProvider = localizationProvider;
   }

   @Override
   public void injectMembers(ShelfAboutActivity instance) {
      injectSettings(instance, settingsProvider.get());
      injectBus(instance, busProvider.get());
      injectLocalization(instance, localizationProvider.get());
   }

   public static void injectSettings(ShelfAboutActivity instance, Settings settings) {
      instance.settings = settings;
   }

   public static void injectBus(ShelfAboutActivity instance, Bus bus) {
      instance.bus = bus;
   }

   public static void injectLocalization(ShelfAboutActivity instance, LocalizationSettings localization) {
      // The localization value lands in the activity's field named localizer.
      instance.localizer = localization;
   }
}
