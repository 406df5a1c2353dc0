/*
 * Defers filling a purchase dialog until Android reports it shown. At that moment the stored view
 * is asked to show the purchase dialog for the stored catalog, and it is handed the same dialog.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Dialog;
import android.content.DialogInterface;

final class ElementDialogShowListener implements DialogInterface.OnShowListener {

    final de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView dialogView;
    final de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog element;
    final Dialog dialog;
    

    /**
     * The passed interface is ignored in favour of the stored dialog.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        dialogView.showPurchaseDialog(element, dialog);
    }


    ElementDialogShowListener(de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView view,
                              de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog catalog, Dialog dialog) {
        this.dialogView = view;
        this.element = catalog;
        this.dialog = dialog;
    }

}
