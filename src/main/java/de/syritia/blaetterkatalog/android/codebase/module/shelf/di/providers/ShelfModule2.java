package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import android.app.Activity;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.createbutton.CreateButtonInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.createbutton.CreateButtonInfoImpl;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

/**
 * Provides the shelf activity injector and shelf UI dependencies.
 */
public abstract class ShelfModule2 {
    public static AndroidInjector.Factory<? extends Activity> provideActivityInjector(final ShelfActivity.ShelfActivitySubcomponent.Builder builder,
                                                           final StandardShelfMode exampleEditionServiceStandard,
                                                           final PurchaseViewStub inAppPurchasorVoid) {
        // The builder returned by shelfMode must itself implement AndroidInjector.Factory. The
        // cast is checked only at run time and throws ClassCastException otherwise. inAppPurchasor
        // is set before shelfMode, and both stay on the same builder.
        return (AndroidInjector.Factory<? extends Activity>) builder
                .inAppPurchasor((PurchaseView)inAppPurchasorVoid)
                .shelfMode((ShelfMode) exampleEditionServiceStandard);
    }

    /**
     * Each call builds a new CreateButtonInfoImpl from the given settings and localizer.
     */
    public static CreateButtonInfo provideShelfPresenter(final Settings settings, final LocalizationSettings localizer) {
        return new CreateButtonInfoImpl(settings, localizer);
    }

    /**
     * Always returns the shared NULL handler, never a new one.
     */
    public static XCoreConfigExtensionHandler provideConfigExtensionHandler() {
      return XCoreConfigExtensionHandler.NULL;
    }
}
