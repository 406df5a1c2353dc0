/*
 * Copies eight dependencies from their providers into the fields of an ArticleViewFragment. A
 * component builds the injector once through the static factory with one provider per dependency
 * and then calls injectMembers on each fragment it sets up. That call pulls a value from every
 * provider and hands it to a static setter that writes straight into the fragment's field. The
 * child-fragment injector goes through the DaggerFragment injector, and the other seven go through
 * the setters here.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.File;

import javax.inject.Provider;

/**
 * Holds providers and not values, so each injectMembers call reads fresh from them. Whether that
 * yields a new object or a shared one depends on how each provider is bound.
 */
public final class ArticleViewFragment_MembersInjector implements MembersInjector<ArticleViewFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
  private final Provider<Bus> busProvider;
  private final Provider<TextLookup> translatorProvider;
  private final Provider<LocalizationSettings> localizerProvider;
  private final Provider<File> externalStoragePlaceProvider;
  private final Provider<SettingsDialog> settingsDialogProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Context> applicationContextProvider;

  /**
   * Stores the providers in the order given. The factory below passes its arguments in that same
   * order, so a reorder in one place must be matched in the other.
   */
  public ArticleViewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Bus> busProvider,
      Provider<TextLookup> translatorProvider,
      Provider<LocalizationSettings> localizerProvider,
      Provider<File> externalStoragePlaceProvider,
      Provider<SettingsDialog> settingsDialogProvider,
      Provider<Settings> settingsProvider,
      Provider<Context> applicationContextProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.busProvider = busProvider;
    this.translatorProvider = translatorProvider;
    this.localizerProvider = localizerProvider;
    this.externalStoragePlaceProvider = externalStoragePlaceProvider;
    this.settingsDialogProvider = settingsDialogProvider;
    this.settingsProvider = settingsProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  /**
   * Static factory with the constructor's exact parameter list. It is the way callers obtain the
   * injector as a plain MembersInjector.
   */
  public static MembersInjector<ArticleViewFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Bus> busProvider,
      Provider<TextLookup> translatorProvider,
      Provider<LocalizationSettings> localizerProvider,
      Provider<File> externalStoragePlaceProvider,
      Provider<SettingsDialog> settingsDialogProvider,
      Provider<Settings> settingsProvider,
      Provider<Context> applicationContextProvider) {
    return new ArticleViewFragment_MembersInjector(childFragmentInjectorProvider, busProvider, translatorProvider, localizerProvider, externalStoragePlaceProvider, settingsDialogProvider, settingsProvider, applicationContextProvider);
  }

  /**
   * Fills the fragment's fields in the listed order. If any provider throws, the fields after it
   * stay unset.
   */
  @Override
  public void injectMembers(ArticleViewFragment instance) {
    // The child-fragment injector is a field of the DaggerFragment base class. It is therefore set
    // by that class's own injector and not by a setter in this class.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectBus(instance, busProvider.get());
    injectTranslator(instance, translatorProvider.get());
    injectLocalizer(instance, localizerProvider.get());
    injectExternalStoragePlace(instance, externalStoragePlaceProvider.get());
    injectSettingsDialog(instance, settingsDialogProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  /**
   * Each static setter assigns the field directly. This needs the field on ArticleViewFragment to
   * be visible to this package, so making it private would break these assignments.
   */
  public static void injectBus(ArticleViewFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectTranslator(ArticleViewFragment instance, TextLookup translator) {
    instance.translator = translator;
  }

  public static void injectLocalizer(ArticleViewFragment instance, LocalizationSettings localizer) {
    instance.localizer = localizer;
  }

  public static void injectExternalStoragePlace(ArticleViewFragment instance,
      File externalStoragePlace) {
    instance.externalStoragePlace = externalStoragePlace;
  }

  public static void injectSettingsDialog(ArticleViewFragment instance,
      SettingsDialog settingsDialog) {
    instance.settingsDialog = settingsDialog;
  }

  public static void injectSettings(ArticleViewFragment instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * Stores whatever Context the provider gave. It does no null check and no conversion to the
   * application context.
   */
  public static void injectApplicationContext(ArticleViewFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
