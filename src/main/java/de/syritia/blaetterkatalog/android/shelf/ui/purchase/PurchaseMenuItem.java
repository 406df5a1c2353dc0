/*
 * Drawer entry that starts a purchase flow through the injected PurchaseView. It is shown only
 * when the base rules allow it, the section is not the news feed, and a real handler that is not
 * the stub exists. On selection it first checks the network. It then either starts the handler's
 * progress at once or asks through a confirmation dialog whose message and button labels come from
 * handler values. It sits at order 30, has no parent and is never hidden.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.BaseNavigationItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ExpandableMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem;

public class PurchaseMenuItem extends BaseNavigationItem {

    private final BkApplication appContext;
    private final LocalizationSettings localization;
    protected final PurchaseView purchaseHandler;

    public PurchaseMenuItem(BkApplication appContext, LocalizationSettings localization, PurchaseView purchaseHandler) {
        this.appContext = appContext;
        this.localization = localization;
        this.purchaseHandler = purchaseHandler;
    }

    @Override
    protected BkApplication getAppContext() {
        return appContext;
    }

    @Override
    public int getIconRes() {
        return R.drawable.cart_spinner;
    }

    @Override
    public boolean isVisible() {
        // All four conditions must hold. A null handler or a PurchaseViewStub hides the item even
        // when the base class would show it.
        return super.isVisible() && section != DrawerMenuItem.DrawerDestination.NEWSFEED && purchaseHandler != null && !(purchaseHandler instanceof PurchaseViewStub);
    }

    @Override
    public String getTitle() {
        // The title is the handler's getAppKey value, or an empty string when the handler or that
        // value is null.
        if (purchaseHandler != null && purchaseHandler.getAppKey() != null) {
            return purchaseHandler.getAppKey();
        } else {
            return "";
        }
    }

    @Override
    public void onSelected() {
        // Because isExpanded always returns true, the network check runs on every selection. With
        // no connection only a toast is shown and no purchase starts.
        if (isExpanded() && !NetworkUtils.isNetworkAvailable(getAppContext())) {
            Toast.makeText(getAppContext().getContext(), localization.getTexts().getString(R.string.download_error_no_internet), Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getAppContext().getContext());
            // If any of the three texts is empty, for example when getSku returns null, no dialog
            // is shown and progress starts directly.
            if (getMessageText().isEmpty() || getNegativeText().isEmpty() || getPositiveText().isEmpty()) {
                purchaseHandler.showProgress();
            } else {

                // One listener serves both buttons. Only the positive button starts progress; the
                // negative one just lets the dialog close.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            purchaseHandler.showProgress();
                        }
                    }
                };

                // The message comes from getPublicKey, the negative label from getPackageName and
                // the positive label from getSku.
                builder.setMessage(getMessageText());
                builder.setNegativeButton(getNegativeText(), dialogClickListener);
                builder.setPositiveButton(getPositiveText(), dialogClickListener);
                builder.show();
            }
        }
    }

    @Override
    public Boolean isExpanded() {
        return true;
    }

    /**
     * getMessageText, getNegativeText and getPositiveText share one pattern. Each returns a
     * handler value, or an empty string when the handler or the value is null, so onSelected can
     * test isEmpty without null checks.
     */
    private String getMessageText() {
        if (purchaseHandler != null && purchaseHandler.getPublicKey() != null) {
            return purchaseHandler.getPublicKey();
        } else {
            return "";
        }
    }

    private String getNegativeText() {
        if (purchaseHandler != null && purchaseHandler.getPackageName() != null) {
            return purchaseHandler.getPackageName();
        } else {
            return "";
        }
    }

    private String getPositiveText() {
        if (purchaseHandler != null && purchaseHandler.getSku() != null) {
            return purchaseHandler.getSku();
        } else {
            return "";
        }
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public int getOrder() {
        return 30;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

}
