/*
 * Maps a tap on a shelf element to an action based on its purchase and download state. Unpurchased
 * catalogs open a purchase dialog, online elements or ones with an update start a download,
 * downloaded ones ask to be deleted, and elements in progress go back to the presenter. The
 * download and delete callbacks each mark a copy of the element as favorite or not and pass it to
 * the repository, then post it on the Otto bus wrapped in a different event type. Subscribers
 * therefore get only the event class they registered for.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView;

/**
 * <p/>
 * Calls the {@link de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter} in case of user interactions with the shelf items
 */
public abstract class ShelfItemHandler implements ElementListener {
    private final ShelfRepository shelfRepository;
    final ElementPresenter downloadController;
    /**
     * Called only after the user confirms a delete.
     */
    final
    ShelfElementListener deleteController;
    private final TextLookup localizer;
    private final Context context;
    private final com.squareup.otto.Bus bus;
    /**
     * Hosted in the preview dialog shown for unpurchased catalogs.
     */
    private final PurchaseView purchaseManager;

    public ShelfItemHandler(ShelfRepository shelfRepository, ElementPresenter downloadController, ShelfElementListener deleteController, TextLookup localizer, Context context, com.squareup.otto.Bus bus, PurchaseView purchaseManager) {
        this.shelfRepository = shelfRepository;
        this.downloadController = downloadController;
        this.deleteController = deleteController;
        this.localizer = localizer;
        this.context = context;
        this.bus = bus;
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void onElementChosen(final Element2 element) {
        // The purchase check runs before the status switch, so an unpurchased catalog opens the
        // preview even when it is ONLINE. Unpurchased elements that are not catalogs still fall
        // through to the switch.
        if (!element.isPurchased() && element instanceof Catalog) {
            showPreviewDialog((Catalog) element);
            return;
        }

        // A status with no case here makes the tap do nothing.
        switch (element.getDownloadStatus()) {
            case ONLINE:
                downloadItem(element);
                break;
            case DOWNLOADED:
                // A downloaded element with an update available is downloaded again instead of
                // offering deletion.
                if (element.isUpdateAvailable()) {
                    downloadItem(element);
                } else {
                    confirmDelete(element);
                }
                break;
            case DOWNLOADING:
            case REQUESTED:
                handleInProgress(element);
                break;
        }
    }

    protected void showPreviewDialog(final Catalog catalog) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(Boolean.TRUE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final PurchaseDialogView purchaseDialogView = new PurchaseDialogView(context, purchaseManager);
        dialog.setContentView(purchaseDialogView);

        // The purchase view is filled only once the dialog is on screen, and it is given the
        // dialog itself along with the catalog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                purchaseDialogView.showPurchaseDialog(catalog, dialog);
            }
        });

        dialog.show();
    }

    /**
     * Null and locked elements are never readable. Otherwise a purchase or a non-empty preview URL
     * is enough: for example, an unpurchased, unlocked element with a preview URL returns true.
     */
    protected static boolean isReadable(Element2 element) {
        return element != null
                && (element.isPurchased() || hasText(element.getPreviewUrl()))
                && !element.isLocked();
    }

    private static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }

    /**
     * True only for an unpurchased catalog with at least one product. A null product list counts
     * as none.
     */
    protected static boolean hasSubItems(Element2 element) {
        return (element instanceof Catalog) && !element.isPurchased() && ((Catalog) element).getProducts() != null && ((Catalog) element).getProducts().size() > 0;
    }

    /**
     * @param element in state DOWNLOADING or REQUESTED
     */
    private void handleInProgress(Element2 element) {
        // Uses the single-argument present, so no DownloadResultHandler is attached, unlike a new
        // download.
        downloadController.present(element);
    }

    /**
     * Initiate download of element, or abort after showing a toast if there is no internet connection
     *
     * @param element in state ONLINE, or DOWNLOADED with an update available
     */
    private void downloadItem(Element2 element) {
        // Offline, only a short toast is shown and the presenter is not called.
        if (!NetworkUtils.isOnline(context)) {
            Toast.makeText(context, localizer.getStringById(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // A new result handler is created for each download, sharing the context, localizer
            // and bus.
            downloadController.present(element, new DownloadResultHandler(context, localizer, bus));
        }
    }

    /**
     * Ask the user to confirm deleting the local contents of element
     *
     * @param element the downloaded element
     */
    private void confirmDelete(final Element2 element) {
        // Deletion happens only from the yes button. The no button has a null listener, which just
        // dismisses the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setIcon(R.drawable.trashcan)
                .setPositiveButton(localizer.getStringById(R.string.common_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteController.onElementChanged(element);
                    }
                })
                .setNegativeButton(localizer.getStringById(R.string.common_button_no), null);

        // Only title and message vary by type. CATALOG and any type not listed share the generic
        // document text.
        switch (element.getType()) {
            case VIDEO:
                alertBuilder.setTitle(localizer.getStringById(R.string.common_alertview_title_delete_video));
                alertBuilder.setMessage(localizer.getStringById(R.string.common_alertview_message_delete_video));
                break;
            case PDF:
                alertBuilder.setTitle(localizer.getStringById(R.string.common_alertview_title_delete_pdf));
                alertBuilder.setMessage(localizer.getStringById(R.string.common_alertview_message_delete_pdf));
                break;
            case OFFICE:
                alertBuilder.setTitle(localizer.getStringById(R.string.common_alertview_title_delete_office));
                alertBuilder.setMessage(localizer.getStringById(R.string.common_alertview_message_delete_office));
                break;
            case CATALOG:
            default:
                alertBuilder.setTitle(localizer.getStringById(R.string.common_alertview_title_delete_document));
                alertBuilder.setMessage(localizer.getStringById(R.string.common_alertview_message_delete_document));
                break;
        }

        alertBuilder.show();
    }

    @Override
    public void onElementDownloaded(Element2 element) {
        // The favorite flag is set on the object returned by copy(), not on the argument, and that
        // object is what the repository and bus receive.
        Element2 elementCopy = element.copy();
        elementCopy.setFavorite(Boolean.FALSE);
        shelfRepository.deleteElement(elementCopy, null, false);
        // Posted as ElementHolder, which subscribers can tell apart from the ElementWrapper posted
        // on deletion.
        bus.post(new ElementHolder(elementCopy));
    }

    @Override
    public void onElementDeleted(Element2 element) {
        Element2 elementCopy = element.copy();
        // This is the opposite of the download callback: here the copy is marked favorite before
        // the repository call.
        elementCopy.setFavorite(Boolean.TRUE);
        shelfRepository.deleteElement(elementCopy, null, false);
        bus.post(new ElementWrapper(elementCopy));
    }

    @Override
    public void onElementUpdated(Element2 element) {
        // An update is handled exactly like a favorite change.
        onElementFavorited(element);
    }
}
