/*
 * Assigns localization settings and the set of help menu items to a HelpFragment by writing its
 * package-private fields. injectMembers takes one value from each provider; the static methods set
 * a single field each.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;

import java.util.Set;

import javax.inject.Provider;

public final class HelpFragmentMembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<Set<MenuItem2>> itemsProvider;

  public HelpFragmentMembersInjector(Provider<LocalizationSettings> localizationProvider, Provider<Set<MenuItem2>> itemsProvider) {
    this.localizationProvider = localizationProvider;
    this.itemsProvider = itemsProvider;
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    injectLocalization(instance, localizationProvider.get());
    // The set is stored as given; HelpFragment copies it only when it sorts the items.
    injectItems(instance, itemsProvider.get());
  }

  public static void injectLocalization(
      HelpFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectItems(HelpFragment instance, Set<MenuItem2> items) {
    instance.items = items;
  }
}
