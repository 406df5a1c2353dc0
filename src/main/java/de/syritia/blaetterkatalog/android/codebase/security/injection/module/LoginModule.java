/*
 * Static provider methods for the login feature. One builds the sidebar login item from the
 * login.enabled setting, and the other builds the login session as a WebLoginClient.
 */
package de.syritia.blaetterkatalog.android.codebase.security.injection.module;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.client.WebLoginClient;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;

public abstract class LoginModule {

    /**
     * login.enabled defaults to false. Only the first constructor argument differs between the two
     * items, 1 when enabled and -1 otherwise; icon and texts are the same.
     */
    static MenuItem2 provideLoginMenuItem(Settings settings) {
        if (settings.getBooleanOrDefault("login.enabled", "false")) {
            return new MenuItem2(1, R.drawable.lock, R.string.sidebar_menu_item_login, R.string.sidebar_menu_item_login_help_text, 0);
        } else {
            return new MenuItem2(-1, R.drawable.lock, R.string.sidebar_menu_item_login, R.string.sidebar_menu_item_login_help_text, 0);
        }
    }

    /**
     * Each call returns a new WebLoginClient built from the settings, language repository and
     * context. With a null context that client does not initialize Hawk.
     */
    static LoginSession provideLoginService(Settings settings, Bus bus, Context context, LocalizationSettings languageRepository, Boolean useSaplingLogin) {
        LoginSession result = new WebLoginClient(settings, languageRepository, context);
        return result;
    }

}
