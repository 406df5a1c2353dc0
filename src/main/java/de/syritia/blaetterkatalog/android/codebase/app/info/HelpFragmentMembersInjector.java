package de.syritia.blaetterkatalog.android.codebase.app.info;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;

import java.util.Set;

/**
 * Static setters for the package-private fields, which must stay non-private.
 */
public final class HelpFragmentMembersInjector implements MembersInjector<HelpFragment> {
  public static void injectLocalization(
      HelpFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectItems(HelpFragment instance, Set<MenuItem2> items) {
    instance.items = items;
  }
}
