package de.syritia.blaetterkatalog.android.codebase.module.shelf.events;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.SkuDetailsMap;

/**
 * Exposes a SkuDetailsMap through a getter; nothing in the class assigns the field, which starts
 * as null.
 */
public class PurchaseHolder {

  private SkuDetailsMap purchase;

  public SkuDetailsMap getPurchase() {
    return purchase;
  }

}
