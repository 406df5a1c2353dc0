/*
 * Sets the fragment's package-private languageRepository from a provider, once per injectMembers
 * call; the static method sets the same field directly. The fragment reads that field when it
 * loads target groups, so injection has to come before onCreateView.
 */
package de.syritia.blaetterkatalog.android.codebase.app.selection;

import javax.inject.Provider;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

public final class TargetGroupSelectorFragmentMembersInjector implements MembersInjector<TargetGroupSelectorFragment> {

  private final Provider<LocalizationSettings> languageRepositoryProvider;

  public TargetGroupSelectorFragmentMembersInjector(Provider<LocalizationSettings> languageRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public void injectMembers(TargetGroupSelectorFragment instance) {
    injectLanguageRepository(instance, languageRepositoryProvider.get());
  }

  public static void injectLanguageRepository(TargetGroupSelectorFragment instance,
      LocalizationSettings languageRepository) {
    instance.languageRepository = languageRepository;
  }
}
