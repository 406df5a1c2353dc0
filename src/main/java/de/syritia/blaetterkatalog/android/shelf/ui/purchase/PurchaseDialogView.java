/*
 * Turns a catalog's product list into a purchase action. With no products it only logs; with one
 * it hands that product straight to the purchase handler; with several it inflates a list in which
 * each row's button does the same for its own product. Every purchase reports to the injected
 * PurchaseView and then cancels the dialog passed in. Detaching this view from its window resets
 * that handler.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

import timber.log.Timber;

public class PurchaseDialogView extends FrameLayout {

    /**
     * Receives every purchase from both the single-product path and the list rows, and is reset in
     * onDetachedFromWindow.
     */
    private final PurchaseView purchaseHandler;

    public PurchaseDialogView(Context context, PurchaseView purchaseHandler) {
        super(context);
        this.purchaseHandler = purchaseHandler;
    }

    /**
     * Reports the choice before cancelling the dialog; the catalog passed here is the one given to
     * showPurchaseDialog.
     */
    private void purchaseProduct(Dialog dialog, Catalog catalog, Product product) {
        purchaseHandler.onPurchaseFinished(product, catalog, false);
        dialog.cancel();
    }

    private void showProductChoices(final Dialog dialog, final Catalog catalog) {
        // Inflates the list layout into this FrameLayout, so the list lookup below only finds its
        // view after this call.
        inflate(getContext(), R.layout.purchase_dialog_products, this);
        ListView listView = (ListView) findViewById(R.id.shelf_purchase_dialog_products_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the catalog's products on each call instead of copying them, so the count
                // follows any change to that list.
                return catalog.getProducts().size();
            }

            @Override
            public Object getItem(int position) {
                return getProduct(position);
            }

            public Product getProduct(int position) {
                return catalog.getProducts().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one. Either way the button is
                // rebound below, so a recycled row never keeps the previous product's text or
                // listener.
                if (convertView == null) {
                    convertView = inflate(getContext(), R.layout.purchase_dialog_product, null);
                }
                bindProductButton(dialog, convertView, catalog, getProduct(position));
                return convertView;
            }
        });
    }

    protected void bindProductButton(Dialog dialog, View rootView, final Catalog catalog, final Product product) {
        Button productButton = (Button) rootView.findViewById(R.id.shelf_purchase_dialog_product_button);
        productButton.setText(product.getInfo());
        final Dialog finalDialog = dialog;
        productButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseProduct(finalDialog, catalog, product);
            }
        });
    }

    public void showPurchaseDialog(Catalog catalog, Dialog dialog) {
        // A null catalog, a null list or an empty list all end here with only a debug log, and the
        // dialog is left open.
        if (catalog == null || catalog.getProducts() == null || catalog.getProducts().isEmpty()) {
            Timber.d("called purchase dialog of element without products %s", catalog);
        } else if (catalog.getProducts().size() > 1) {
            showProductChoices(dialog, catalog);
        } else {
            // With exactly one product, that product is purchased at once and the dialog is
            // cancelled without showing a list.
            purchaseProduct(dialog, catalog, catalog.getProducts().get(0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        purchaseHandler.reset();
    }
}
