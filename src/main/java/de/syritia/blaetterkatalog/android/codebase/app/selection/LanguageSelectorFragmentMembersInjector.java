/*
 * Fills the fragment's three package-private dependencies, the localization settings, the event
 * bus and the flag directory, from providers. injectMembers asks each provider once per call, in
 * that order, and assigns the result; each static method sets a single field and can be called on
 * its own. Injection has to happen before onCreateView, which reads languageRepository and
 * flagDirectory.
 */
package de.syritia.blaetterkatalog.android.codebase.app.selection;

import java.io.File;

import javax.inject.Provider;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

public final class LanguageSelectorFragmentMembersInjector implements MembersInjector<LanguageSelectorFragment> {

  /**
   * Providers are held rather than values, so each injectMembers call gets whatever its provider
   * returns at that time.
   */
  private final Provider<LocalizationSettings> languageRepositoryProvider;
  private final Provider<Bus> eventBusProvider;
  private final Provider<File> flagDirectoryProvider;

  public LanguageSelectorFragmentMembersInjector(Provider<LocalizationSettings> languageRepositoryProvider,
      Provider<Bus> eventBusProvider, Provider<File> flagDirectoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.flagDirectoryProvider = flagDirectoryProvider;
  }

  @Override
  public void injectMembers(LanguageSelectorFragment instance) {
    injectLanguageRepository(instance, languageRepositoryProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectFlagDirectory(instance, flagDirectoryProvider.get());
  }

  public static void injectLanguageRepository(LanguageSelectorFragment instance,
      LocalizationSettings languageRepository) {
    instance.languageRepository = languageRepository;
  }

  public static void injectEventBus(LanguageSelectorFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectFlagDirectory(LanguageSelectorFragment instance, File flagDirectory) {
    instance.flagDirectory = flagDirectory;
  }
}
