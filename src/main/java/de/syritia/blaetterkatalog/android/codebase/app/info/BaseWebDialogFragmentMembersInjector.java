/*
 * Assigns the URL builder and the localization settings to a BaseWebDialogFragment by writing its
 * package-private fields. injectMembers takes one value from each provider per call, so every
 * injected fragment gets whatever the providers hand out at that moment. The static injectors let
 * other injection code set a single field.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

public final class BaseWebDialogFragmentMembersInjector implements MembersInjector<BaseWebDialogFragment> {
  private final Provider<CatalogUrlBuilder> linkResolverProvider;
  private final Provider<LocalizationSettings> localizationProvider;

  public BaseWebDialogFragmentMembersInjector(Provider<CatalogUrlBuilder> linkResolverProvider, Provider<LocalizationSettings> localizationProvider) {
    this.linkResolverProvider = linkResolverProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public void injectMembers(BaseWebDialogFragment instance) {
    // Both fields are set before the fragment uses them in onResume, and only the order of these
    // two calls differs, not their effect.
    injectLinkResolver(instance, linkResolverProvider.get());
    injectLocalization(instance, localizationProvider.get());
  }

  public static void injectLinkResolver(
      BaseWebDialogFragment instance, CatalogUrlBuilder linkResolver) {
    instance.linkResolver = linkResolver;
  }

  public static void injectLocalization(
      BaseWebDialogFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }
}
