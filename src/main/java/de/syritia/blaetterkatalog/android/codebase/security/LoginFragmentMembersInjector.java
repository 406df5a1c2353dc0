/*
 * Fills the injectable fields of a LoginFragment from six providers for Dagger. injectMembers asks
 * each provider once and assigns the values through static per-field helpers that write the
 * fragment's protected fields directly, which works because both classes share a package.
 * Injection has to happen before onCreateView, since that method reads the bus, settings,
 * localizer, strings, presenter and activity.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

import com.squareup.otto.Bus;
import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import javax.inject.Provider;

public final class LoginFragmentMembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<Settings> settingsProvider;
    private final Provider<TextLookup> localizerProvider;
    private final Provider<Bus> busProvider;
    private final Provider<LocalizationSettings> stringsProvider;
    private final Provider<LoginPresenter> loginServiceProvider;
    private final Provider<ShelfActivity> shelfActivityProvider;

    public LoginFragmentMembersInjector(Provider<Settings> settingsProvider, Provider<TextLookup> localizerProvider, Provider<Bus> busProvider, Provider<LocalizationSettings> stringsProvider, Provider<LoginPresenter> loginServiceProvider, Provider<ShelfActivity> shelfActivityProvider) {
        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
        this.busProvider = busProvider;
        this.stringsProvider = stringsProvider;
        this.loginServiceProvider = loginServiceProvider;
        this.shelfActivityProvider = shelfActivityProvider;
    }

    /**
     * The helpers set independent fields, so their order does not change the result; a provider
     * that throws leaves the fields after it unset.
     */
    @Override
    public void injectMembers(LoginFragment instance) {
        injectSettings(instance, settingsProvider.get());
        injectLocalizer(instance, localizerProvider.get());
        injectBus(instance, busProvider.get());
        injectStrings(instance, stringsProvider.get());
        injectLoginService(instance, loginServiceProvider.get());
        injectShelfActivity(instance, shelfActivityProvider.get());
    }

    /**
     * Public static helpers let callers set a single field without going through the providers.
     */
    public static void injectSettings(LoginFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectLocalizer(LoginFragment instance, TextLookup localizer) {
        instance.localizer = localizer;
    }

    public static void injectBus(LoginFragment instance, Bus bus) {
        instance.bus = bus;
    }

    public static void injectStrings(LoginFragment instance, LocalizationSettings strings) {
        instance.strings = strings;
    }

    public static void injectLoginService(LoginFragment instance, LoginPresenter loginService) {
        instance.loginService = loginService;
    }

    public static void injectShelfActivity(LoginFragment instance, ShelfActivity shelfActivity) {
        instance.shelfActivity = shelfActivity;
    }
}
