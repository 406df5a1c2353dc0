package de.syritia.blaetterkatalog.android.codebase.app.info;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

/**
 * Writes straight into the package-private fields, which is why those fields cannot be private.
 */
public final class BaseWebDialogFragmentMembersInjector implements MembersInjector<BaseWebDialogFragment> {
  public static void injectLinkResolver(
      BaseWebDialogFragment instance, CatalogUrlBuilder linkResolver) {
    instance.linkResolver = linkResolver;
  }

  public static void injectLocalization(
      BaseWebDialogFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }
}
