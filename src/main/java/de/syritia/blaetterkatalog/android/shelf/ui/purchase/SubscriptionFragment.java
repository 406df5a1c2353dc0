/*
 * Fragment that lists purchasable subscription products as buttons. When its view is created it
 * asks the purchase handler to load products, unless the handler is missing or a stub. The loaded
 * list arrives through onProductsLoaded, which stores it and passes its ids back to the handler.
 * While resumed, the fragment listens on the Otto bus for PurchaseHolder events and copies each
 * matching SKU price onto its product as extra data. Both paths end in refreshButtons, which adds
 * one tagged button per valid product or updates the text of a button already there. A click
 * reports that product to the handler with no catalog.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.PurchaseHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.ProductsCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.ProductLoadTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.SkuDetails;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.SkuDetailsMap;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionFragment extends DaggerFragment implements ProductsCallback {

    protected PurchaseView purchaseHandler;
    protected LocalizationSettings localization;
    protected Bus bus;
    protected Settings settings;

    private View view;
    private LinearLayout buttonContainer;
    private TextView titleView;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Null until onProductsLoaded runs; refreshButtons and onSKUsUpdated treat null as no
     * products.
     */
    private List<Product> products;
    /**
     * State mask from the last product load; refreshButtons only tests whether it equals -1. It is
     * 0 before any load.
     */
    private int optionsState;
    /**
     * Set only when products are requested in onCreateView. Whenever it is set, onPause cancels it
     * with interruption allowed.
     */
    private ProductLoadTask subscriptionTask;

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, so a PurchaseHolder posted while paused is not
        // delivered here.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        bus.unregister(this);

        if (subscriptionTask != null) {
            subscriptionTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subscription, container, false);

        buttonContainer = (LinearLayout) view.findViewById(R.id.subscription_button_container);
        titleView = (TextView) view.findViewById(R.id.subscription_button_container_title);
        titleView.setText(localization.getTexts().getString(R.string.subscription_dialog_choose_option_message));

        statusText = (TextView) view.findViewById(R.id.subscription_textview_status);
        progressBar = (ProgressBar) view.findViewById(R.id.subscription_progress);

        if (purchaseHandler != null && !(purchaseHandler instanceof PurchaseViewStub)) {
            // The second argument comes from an asset setting; see shouldRestrictRequest.
            subscriptionTask = purchaseHandler.loadProducts(this, shouldRestrictRequest());
        }

        return view;
    }

    @Override
    public void onProductsLoaded(List<Product> products, int stateMask) {
        this.products = products;
        this.optionsState = stateMask;

        if (purchaseHandler != null) {
            // Collects each product's ident in list order and hands the list to the handler as
            // group ids.
            List<String> productIds = new ArrayList<String>();

            for (Product product : products) {
                productIds.add(product.getProductIdent());
            }

            purchaseHandler.setGroupIds(productIds);
        }

        refreshButtons();
    }

    @Subscribe
    public void onSKUsUpdated(PurchaseHolder holder) {
        // Price details that arrive before onProductsLoaded are dropped, since products is still
        // null then and nothing is kept for later.
        SkuDetailsMap details = holder.getPurchase();

        if (products != null && details != null) {
            // add SKU details as info to buttons
            for (Product product : products) {
                SkuDetails skuDetails = details.getSkuDetails(product.getProductIdent());

                if (skuDetails != null) {
                    product.setExtraData(skuDetails.getPrice());
                }
            }

            refreshButtons();
        }
    }

    private void refreshButtons() {
        // A value of -1 picks the already-purchased message and any other value the no-options
        // message. Either text is only visible when there are no products.
        if (optionsState != -1) {
            statusText.setText(localization.getTexts().getString(R.string.subscription_dialog_no_options_available_message));
        } else {
            statusText.setText(localization.getTexts().getString(R.string.subscription_dialog_one_or_more_options_already_purchased_message));
        }

        progressBar.setVisibility(View.GONE);

        if (products != null && products.size() > 0) {
            buttonContainer.setVisibility(LinearLayout.VISIBLE);
            titleView.setVisibility(LinearLayout.VISIBLE);

            // With products present the status text is hidden but keeps its space, because
            // INVISIBLE is used rather than GONE.
            statusText.setVisibility(TextView.INVISIBLE);

            // add buttons for products if they don't exist yet
            for (Product product : products) {
                // Buttons are found by tag, so a later refresh, for example after prices arrive,
                // updates their text instead of adding duplicates.
                if (buttonContainer.findViewWithTag(toTagName(product.getProductIdent())) != null) {
                    updateButtonText(product);
                } else {
                    Button button = createButton(product);

                    // createButton returns null for an invalid product, which is then skipped and
                    // gets no button.
                    if (button != null) {
                        buttonContainer.addView(button);
                    }
                }
            }

            buttonContainer.invalidate();
        } else {
            buttonContainer.setVisibility(LinearLayout.INVISIBLE);
            titleView.setVisibility(LinearLayout.INVISIBLE);

            statusText.setVisibility(TextView.VISIBLE);
        }

        view.invalidate();
    }

    private void updateButtonText(Product product) {
        if (isValidProduct(product)) {
            // Searches the whole fragment view for the same tag that createButton set.
            Button button = (Button) view.findViewWithTag(toTagName(product.getProductIdent()));

            // Appends the price after a space: info "Monthly" with extra data "2,99" gives
            // "Monthly 2,99". Null or empty extra data leaves the info alone.
            if (product.getExtraData() != null && !product.getExtraData().isEmpty()) {
                button.setText(product.getInfo() + " " + product.getExtraData());
            } else {
                button.setText(product.getInfo());
            }
        }
    }

    private Button createButton(final Product product) {
        if (isValidProduct(product)) {
            //noinspection ConstantConditions
            final Button button = new Button(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // An 8 dp top margin, converted to pixels, spaces each button from the one above.
            params.setMargins(0, DeviceUtils.dpToPx(getContext(), 8), 0, 0);
            button.setLayoutParams(params);

            button.setTag(toTagName(product.getProductIdent()));

            if (product.getExtraData() != null && !product.getExtraData().isEmpty()) {
                button.setText(product.getInfo() + " " + product.getExtraData());
            } else {
                button.setText(product.getInfo());
            }

            button.setBackgroundResource(R.drawable.login_button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (purchaseHandler != null) {
                        // The catalog is passed as null because these products come from the
                        // loaded list, not from a catalog.
                        purchaseHandler.onPurchaseFinished(product, null, false);
                    }
                }
            });

            return button;
        }

        return null;
    }

    private static Boolean isValidProduct(Product product) {
        // A product needs a non-empty ident, used for its tag, and non-empty info, used as its
        // button label.
        return product != null && product.getProductIdent() != null && !product.getProductIdent().isEmpty()
                && product.getInfo() != null && !product.getInfo().isEmpty();
    }

    private static String toTagName(String productId) {
        // Dots become underscores, so "abo.monthly" becomes "abo_monthly". Two idents that differ
        // only by a dot versus an underscore map to the same tag.
        return productId.replace(".", "_");
    }

    private boolean shouldRestrictRequest() {
        // Restriction is on unless the asset value is "false" in any letter case. A missing key
        // falls back to "true", so restriction is on by default.
        return !settings.getAssetStringOrDefault("purchase.subscription.restrict_request_to_active", "true").equalsIgnoreCase("false");
    }

}
