/*
 * Supplies the GlobalSearchActivity injector factory by giving a PurchaseViewStub to the
 * subcomponent builder.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.di.module;

import android.app.Activity;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

public abstract class GlobalSearchActivityModule {

    /**
     * Returns the builder that setPurchaseHandler hands back, typed as an AndroidInjector.Factory,
     * with the stub set as its purchase handler.
     */
    static AndroidInjector.Factory<? extends Activity> provideInjectorFactory(
            GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder activityBuilder,
            PurchaseViewStub purchaseHandler) {
        return activityBuilder
                .setPurchaseHandler(purchaseHandler);
    }

}
