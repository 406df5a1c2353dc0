/*
 * Extends the shelf element card with a read button and a purchase label on the download control.
 * After the base bind it resets the purchase text and forces the download control visible. For a
 * catalog, it shows the extra data of the first single-retail product. It then sets the button
 * label: read for purchased elements, otherwise preview when a preview URL exists. A tap on the
 * button is reported as onElementDoubleClick, and price changes arriving as payloads update the
 * purchase text.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementChanges;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfItemListener;

import java.util.Iterator;

public class ReadableElementViewHolder extends ShelfElementViewHolder {

    private Button readButton;

    public ReadableElementViewHolder(View view, ShelfItemListener itemListener, TextLookup localization, Settings settings,
            LoginPresenter entitlements, Boolean isCatalog, Boolean KioskMode) {
        super(view, itemListener, localization, settings, entitlements, isCatalog, KioskMode);

        // The button uses the light sans-serif typeface and reports taps as onElementDoubleClick
        // for the element bound at tap time; the null check lets the holder run without a
        // listener.
        readButton = (Button) view.findViewById(R.id.read);
        readButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onElementDoubleClick(getElement());
                }
            }
        });
    }

    @Override
    public void bind(Shelf shelf, ElementWrapper element, CoverImageLoader imageLoader) {
        super.bind(shelf, element, imageLoader);
        getDownloadControl().resetPurchaseText();
        // Set after super.bind, this makes the control visible even when shouldShowDownloadControl
        // left it hidden during the base bind.
        getDownloadControl().setVisibility(View.VISIBLE);
        if (getElement() instanceof Catalog) {
            Product product = findFirstProduct((Catalog) getElement());
            if (product != null) {
                getDownloadControl().setPurchaseText(product.getExtraData());
            }
        }
        hideElementViews();
    }

    /**
     * The button is made INVISIBLE, and each show step then runs only while it is still INVISIBLE,
     * so the first matching step wins. A purchased element with a preview URL gets the read label,
     * because the preview step then sees a visible button. With neither condition, the button
     * stays INVISIBLE and keeps its layout space.
     */
    public void hideElementViews() {
        if (readButton != null) {
            readButton.setVisibility(View.INVISIBLE);
            showReadButton();
            showPreviewButton();
        }
    }


    private void showReadButton() {
        if (isReadButtonHidden() && getElement().isPurchased()) {
            readButton.setText(getLocalization().getStringById(R.string.common_kiosk_button_read));
            readButton.setVisibility(View.VISIBLE);
        }
    }

    private void showPreviewButton() {
        if (isReadButtonHidden() && getElement().getPreviewUrl() != null && !getElement().getPreviewUrl().isEmpty()) {
            readButton.setText(getLocalization().getStringById(R.string.common_kiosk_button_preview));
            readButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isReadButtonHidden() {
        return readButton != null && readButton.getVisibility() == View.INVISIBLE;
    }

    @Override
    public void onPayloadChanged(ElementChanges changes) {
        super.onPayloadChanged(changes);

        if (changes.hasChange("PRODUCT_PRICE_CHANGED")) {
            String price = (String) changes.getChange("PRODUCT_PRICE_CHANGED");
            getDownloadControl().setPurchaseText(price);
        }
    }

    /**
     * Walks the product list and returns the first product whose isSingleRetail is true. A null
     * catalog, a null or empty list, or no single-retail product gives null, and bind then keeps
     * the reset purchase text.
     */
    private Product findFirstProduct(Catalog catalog) {
        if (catalog == null || catalog.getProducts() == null) {
            return null;
        }
        Iterator iterator = catalog.getProducts().iterator();
        Product product;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            product = (Product) iterator.next();
        } while (!product.isSingleRetail());
        return product;
    }

}
