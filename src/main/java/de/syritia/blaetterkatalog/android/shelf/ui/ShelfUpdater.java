/*
 * Runs shelf reloads behind a modal progress dialog and reacts to Otto bus events. The constructor
 * registers the instance on the bus, so from then on it receives update results, login outcomes,
 * shelf errors and purchases. A reload opens the dialog on the application's current activity and
 * asks the repository for the DEFAULT and SPECIALS shelves; a result for exactly those shelves
 * closes the dialog and clears the cover cache. The field progressDialog is the only state shared
 * by the handlers: showProgress replaces it and dismissProgress clears it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ErrorMessageResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseState;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.PredicateResult;
import de.syritia.blaetterkatalog.android.codebase.security.BooleanResult;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShelfUpdater {

    private final ShelfRepository shelfStore;
    private final CoverImageLoader shelfService;
    private final LocalizationSettings localization;
    private final BkApplication activityProvider;

    private final PurchaseView purchaseService;
    /**
     * The open dialog or null; only showProgress sets it and dismissProgress leaves it null.
     */
    private ProgressDialog progressDialog;


    public ShelfUpdater(ShelfRepository shelfStore,
                        CoverImageLoader shelfService, com.squareup.otto.Bus bus,
                        LocalizationSettings localization,
                        BkApplication activityProvider,
                        PurchaseView purchaseService) {
        this.shelfStore = shelfStore;
        this.shelfService = shelfService;
        this.localization = localization;
        this.activityProvider = activityProvider;
        this.purchaseService = purchaseService;
        // From here on this object gets every matching @Subscribe event posted on the bus.
        bus.register(this);
    }

    public void reloadShelf(boolean force, boolean isSideCategoryUpdate) {
        startShelfUpdate(R.string.reload_blocker_header, R.string.reload_blocker_text, force, isSideCategoryUpdate);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            // An exception from cancel is swallowed, and finally still nulls the field, so the
            // next showProgress does not touch the old dialog.
            try {
                progressDialog.cancel();
            } catch (Exception e) {
                return;
            } finally {
                progressDialog = null;
            }

        }
    }

    @com.squareup.otto.Subscribe
    public void onShelfUpdateProcessFinished(PredicateResult result) {
        // List.equals compares element by element, so a result for ["DEFAULT"] alone or for the
        // two types in reverse order leaves the dialog open.
        if (result.getPredicate().getShelfTypes().equals(getShelfTypes())) {
            dismissProgress();
            // subscribe() without callbacks runs the cache clear on io and ignores its outcome.
            shelfService.clearCache().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        }

        // Evaluated even when the shelf types did not match, and only for a result that is the
        // Boolean.TRUE instance.
        if (hasPurchaseService() && result.getResult() == Boolean.TRUE) {
            notifyPurchasedEditions(shelfStore.getElementsWithProducts());
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @com.squareup.otto.Subscribe
    public void onAuthenticationIssued(BooleanResult authentication) {
        if (authentication.getValue()) {
            // Both branches use the same string for title and message; a login shows the loading
            // text, a logout the logout text.
            showProgress(R.string.login_loadingcomponent_title, R.string.login_loadingcomponent_title);
        } else {
            showProgress(R.string.login_msg_logout, R.string.login_msg_logout);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @com.squareup.otto.Subscribe
    public void onAuthenticationFailed(ErrorMessage message) {
        // A failed login only closes the dialog; no message is shown here.
        dismissProgress();
    }

    @SuppressWarnings("UnusedDeclaration")
    @com.squareup.otto.Subscribe
    public void onShelfError(ErrorMessageResolver resolver) {
        String errorMsg = ErrorMessageResolver.errorMessageFor(getActivity(), resolver.getFailure());
        // 1 equals Toast.LENGTH_LONG; the message comes from the failure via ErrorMessageResolver.
        Toast.makeText(getActivity(), errorMsg, 1).show();
        dismissProgress();
    }

    @SuppressWarnings("UnusedDeclaration")
    @com.squareup.otto.Subscribe
    public void onEditionPurchased(PurchaseState purchased) {
        // Each purchase forces a full reload with the side category included.
        reloadShelf(true, true);
    }

    /**
     * The dialog is shown before the request so it is visible while the repository works. force
     * selects showShelfDetails, which clears the checksums, over showShelves.
     */
    private void startShelfUpdate(int title, int text, boolean force, boolean isSideCategoryUpdate) {
        showProgress(title, text);

        if (force) {
            timber.log.Timber.i(">>>> Shelf-update; force()");
            shelfStore.showShelfDetails(
                    getShelfTypes(),
                    getActivity(),
                    isSideCategoryUpdate);
        } else {
            timber.log.Timber.i(">>>> Shelf-update; optional()");
            shelfStore.showShelves(
                    getShelfTypes(),
                    getActivity(),
                    isSideCategoryUpdate);
        }
    }

    /**
     * Null when the application has no current activity, in which case showProgress shows nothing.
     */
    private Activity getActivity() {
        return activityProvider.getCurrentActivity();
    }

    /**
     * A new two-element list on every call, compared with result predicates by equals.
     */
    private List<String> getShelfTypes() {
        return Arrays.asList(
                ShelfType.DEFAULT.name(),
                ShelfType.SPECIALS.name());
    }

    /**
     * Only Catalog instances are passed on: from three elements of which two are catalogs, a list
     * of two goes to showPurchases.
     */
    private void notifyPurchasedEditions(List<Element2> orphaned) {
        if (hasPurchaseService()) {
            List<Catalog> orphans = new ArrayList<Catalog>();
            for (Element2 orphan : orphaned) {
                if (orphan instanceof Catalog) {
                    orphans.add((Catalog) orphan);
                }
            }
            purchaseService.showPurchases(orphans);
        }
    }

    private boolean hasPurchaseService() {
        // A PurchaseViewStub counts as no purchase service, so purchase handling is skipped for it
        // as for null.
        return purchaseService != null && !(purchaseService instanceof PurchaseViewStub);
    }

    private void showProgress(int titleId, int messageId) {
        // Dismissing first keeps at most one dialog open; the final true makes the dialog
        // indeterminate.
        dismissProgress();
        if (getActivity() != null) {
            progressDialog = ProgressDialog.show(getActivity(),
                    localization.getTexts().getStringById(titleId),
                    localization.getTexts().getStringById(messageId), true);

        }
    }
}
