package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

/**
 * Injects fields of {@link GlobalSearchActivity}.
 */
public final class GlobalSearchActivityInjector implements dagger.MembersInjector<GlobalSearchActivity> {
  public static void injectLocalization(GlobalSearchActivity instance,
      LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectPurchaseHandler(GlobalSearchActivity instance,
      PurchaseView purchaseHandler) {
    instance.purchaseHandler = purchaseHandler;
  }
}
