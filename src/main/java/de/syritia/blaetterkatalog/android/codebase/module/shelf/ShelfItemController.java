/*
 * Carries out the shelf's element actions: opening, showing details, downloading, deleting and
 * favorite updates. openElement either asks an offline-only element to be downloaded or dispatches
 * by type to an open method. Each open method re-reads the element from shelfService, tracks the
 * opening and checks network against offline availability. It then builds an intent, a
 * Blaetterkatalog viewer intent for catalogs or a view intent for the other types, and passes that
 * through launchIntent, which first checks that an app can handle it. Every user-facing text comes
 * from localizer, and download results are reported through a DownloadResultHandler bound to the
 * activity, texts and bus.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import kotlin.Unit;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidCatalogUrlException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.MissingArgumentException;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.MimeTypes;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.DownloadResultHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.CatalogIdParser;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.anko.AnkoContext;

/**
 * Executes actual click-related actions triggered for elements.
 */
public final class ShelfItemController {

    private final LocalizationSettings localizer;
    private final com.squareup.otto.Bus bus;
    private final ElementPresenter downloader;
    private final ShelfElementListener downloadRemover;
    private final ShelfRepository shelfService;
    private final ShelfActivity shelfActivity;
    private final Settings settings;
    private final TrackingDispatcher trackingDelegate;
    private final ShelfTitleResolver titleResolver;
    /**
     * storageDir is the parent of the per-element download folders named by
     * getIdentifierOr(catUrl). extStorageDir is only used as the parent of the gallery_tmp folder.
     */
    private final File storageDir, extStorageDir;
    /**
     * Only forwarded to the catalog viewer builder through withIsBKBO.
     */
    private final boolean isBkbo;
    /**
     * Only used to construct the PurchaseDialogView in showElementDetails.
     */
    private final PurchaseView purchaseManager;
    private final XCoreConfigExtensionHandler configHandler;


    public ShelfItemController(final LocalizationSettings localizer, final com.squareup.otto.Bus bus,
            final ElementPresenter downloader,
            final ShelfElementListener downloadRemover,
            final ShelfRepository shelfService,
            final ShelfActivity shelfActivity, final Settings settings,
            final TrackingDispatcher trackingDelegate, final ShelfTitleResolver titleResolver,
            final File storageDir, final File extStorageDir,
            final boolean isBkbo, final PurchaseView purchaseManager,
            final XCoreConfigExtensionHandler configHandler) {

        this.localizer = localizer;
        this.bus = bus;
        this.downloader = downloader;
        this.downloadRemover = downloadRemover;
        this.shelfService = shelfService;
        this.shelfActivity = shelfActivity;
        this.settings = settings;
        this.trackingDelegate = trackingDelegate;
        this.titleResolver = titleResolver;
        this.storageDir = storageDir;
        this.extStorageDir = extStorageDir;
        this.isBkbo = isBkbo;
        this.purchaseManager = purchaseManager;
        this.configHandler = configHandler;
    }


    /**
     * Used by the local lambda classes in confirmDelete and by the gallery callback to reach the
     * localizer.
     */
    protected final LocalizationSettings getLocalizer() {
        return localizer;
    }


    protected final ShelfActivity getShelfActivity() {
        return shelfActivity;
    }


    /** Decides what to do when user clicks on the element. Opens it, or asks whether an
     * offline-only element should be downloaded. Locked downloaded elements are not opened. */
    public final void openElement(final Element2 element) {
        // A null element is ignored without feedback.
        if (element != null) {
            // Offline-only case: the element is not available and its type has flag four, so it
            // can't be opened. The user is asked to download it instead, and yes runs the same
            // network-checked download as downloadElement.
            if (!element.isAvailable() && element.getType().hasFlagFour()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(shelfActivity);
                builder.setTitle((CharSequence) localizer.getTexts().getString(R.string.common_alertview_title_issue_open_impossible))
                        .setMessage((CharSequence) localizer.getTexts().getString(R.string.common_alertview_message_offlineonly))
                        .setPositiveButton((CharSequence) localizer.getTexts().getString(R.string.common_button_yes),
                                (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        // Connectivity is checked when yes is clicked, not when
                                        // the dialog is built.
                                        if (!NetworkUtils.isNetworkAvailable(shelfActivity)) {
                                            Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                                                    (R.string.download_error_no_internet), Toast.LENGTH_SHORT);
                                            toast.show();
                                        } else {
                                            downloader.present(element, (ElementPresenter.ElementCallback) new DownloadResultHandler
                                                    (shelfActivity, localizer.getTexts(), bus));
                                        }
                                    }
                                }).setNegativeButton((CharSequence) localizer.getTexts().getString(R.string.common_button_no), null);

                builder.create().show();
            } else if (!element.isAvailable() || !((boolean) element.isLocked())) {
                final ElementType type = element.getType();
                // Checked before the switch so that a null type fails with this message rather
                // than a NullPointerException from switching on a null enum.
                if (type == null) {
                    throw new IllegalStateException("Trying to open an element whose type is undefined.");
                }
                switch (type) {
                    case CATALOG:
                        openCatalog(element);
                        break;
                    case VIDEO:
                        openVideo(element);
                        break;
                    case PDF:
                        openPdf(element);
                        break;
                    case OFFICE:
                        openOffice(element);
                        break;
                    case WEBSITE:
                        openWebsite(element);
                        break;
                    case IMAGEGALLERY:
                        openImageGallery(element);
                        break;
                    // Any type constant not listed above fails the same way as a null type.
                    default: throw new IllegalStateException("Trying to open an element whose type is undefined.");
                }

            }
        }
    }


    /**
     * Builds a title-less dialog that closes on an outside touch and hosts a PurchaseDialogView.
     * The view is filled only once the dialog is shown, through ElementDialogShowListener, which
     * passes it both the catalog and the dialog.
     */
    public final void showElementDetails(final Catalog element) {
        final Dialog dialog = new Dialog(shelfActivity);
        dialog.setCanceledOnTouchOutside(Boolean.TRUE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        PurchaseDialogView dialogView = new PurchaseDialogView(shelfActivity, purchaseManager);

        dialog.setContentView((View) dialogView);

        // Registered before show() so that the show event reaches the listener.
        dialog.setOnShowListener((DialogInterface.OnShowListener) new ElementDialogShowListener(dialogView, element, dialog));
        dialog.show();
    }


    /** Downloads an element */
    public final void downloadElement(final Element2 element) {
        if (element != null) {
            // Without network only a short toast appears. Otherwise downloader.present runs with a
            // DownloadResultHandler that reports the outcome using the activity, the texts and the
            // bus.
            if (!NetworkUtils.isNetworkAvailable(shelfActivity)) {
                Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                        (R.string.download_error_no_internet), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                downloader.present(element, (ElementPresenter.ElementCallback) new DownloadResultHandler
                        (shelfActivity, localizer.getTexts(), bus));
            }
        }
    }


    /** Asks user for the confirmation of deleting an element. Deletes it, if approved */
    public final void confirmDelete(final Element2 element) {
        if (element != null) {
            /* Set the dialog title and message depending on what type of element we want to delete. */
            String title;
            String message;
            // VIDEO, PDF and OFFICE get their own texts. CATALOG and every other type, for example
            // WEBSITE or IMAGEGALLERY, use the document texts.
            if (element.getType() == ElementType.VIDEO) {
                title = localizer.getTexts().getString(R.string.common_alertview_title_delete_video);
                message = localizer.getTexts().getString(R.string.common_alertview_message_delete_video);
            } else if (element.getType() == ElementType.PDF) {
                title = localizer.getTexts().getString(R.string.common_alertview_title_delete_pdf);
                message = localizer.getTexts().getString(R.string.common_alertview_message_delete_pdf);
            } else if (element.getType() == ElementType.OFFICE) {
                title = localizer.getTexts().getString(R.string.common_alertview_title_delete_office);
                message = localizer.getTexts().getString(R.string.common_alertview_message_delete_office);
            } else if (element.getType() == ElementType.CATALOG) {
                // catalog
                title = localizer.getTexts().getString(R.string.common_alertview_title_delete_document);
                message = localizer.getTexts().getString(R.string.common_alertview_message_delete_document);
            } else {
                // Other types fall back to the document texts.
                title = localizer.getTexts().getString(R.string.common_alertview_title_delete_document);
                message = localizer.getTexts().getString(R.string.common_alertview_message_delete_document);
            }

            /* Configures the confirmation dialog: icon, delete button and a no-op cancel button. */
            final class DeleteDialogSetup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                @Override
                public Object invoke(Object o) {
                    invoke((org.jetbrains.anko.AlertBuilder<? extends DialogInterface>) o);
                    return Unit.INSTANCE;
                }

                /**
                 * Receives the Anko alert builder and sets the trash-can icon, a yes button that
                 * runs DeleteAction and a no button that uses the shared NoOpDialogAction.
                 */
                public final void invoke(org.jetbrains.anko.AlertBuilder<? extends DialogInterface> builder) {
                    builder.setIconResource(R.drawable.trashcan);
                    String yesText = getLocalizer().getTexts().getString(R.string.common_button_yes);

                    final class DeleteAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                        @Override
                        public Object invoke(Object o) {
                            invoke((DialogInterface) o);
                            return Unit.INSTANCE;
                        }

                        /**
                         * The deletion itself is delegated: on yes the element is handed to
                         * downloadRemover.onElementChanged.
                         */
                        public final void invoke(DialogInterface it) {
                            downloadRemover.onElementChanged(element);
                        }

                        DeleteAction() {
                            // Arity 1, matching Function1 with the single DialogInterface
                            // argument.
                            super(1);
                        }
                    }
                    builder.positiveButton(yesText, (kotlin.jvm.functions.Function1) new DeleteAction());
                    String noText = getLocalizer().getTexts().getString(R.string.common_button_no);
                    builder.negativeButton(noText, (kotlin.jvm.functions.Function1) NoOpDialogAction.INSTANCE);
                }

                DeleteDialogSetup() {
                    super(1);
                }
            }

            // Anko's alert takes the message before the title. The activity is wrapped in an
            // AnkoContext only to get its context, the setup lambda adds the icon and buttons, and
            // the dialog is shown at once.
            org.jetbrains.anko.AndroidDialogsKt.alert(AnkoContext.Companion.create((Context) shelfActivity, false).getCtx(), (CharSequence) message, (CharSequence) title,
                    (kotlin.jvm.functions.Function1) new DeleteDialogSetup()).show();
        }
    }


    /** Removes a download of an element */
    public final void removeDownload(final Element2 element) {
        if (element != null) {
            // The one-argument present is used, so no DownloadResultHandler is attached to report
            // the result.
            downloader.present(element);
        }
    }


    /** Refreshes an element through the shelf service and posts an event if the result is a
     * favorite. */
    public final Element2 updateElement(final Element2 element) {
        Element2 outdatedElement = null;
        if (element != null) {
            // The result of shelfService.addFavorite is what this method returns. It is null when
            // the element is null or when addFavorite returns null.
            outdatedElement = shelfService.addFavorite(element);

            // An ElementWrapper event is posted only when the returned element exists and is a
            // favorite.
            if (outdatedElement != null && outdatedElement.isFavorite()) {
                bus.post((Object) new ElementWrapper(outdatedElement));
            }
        }
        return outdatedElement;
    }


    /** Looks up the parent element through the shelf service and posts an event if the result is
     * not a favorite. */
    public final Element2 refreshOnlineElement(final Element2 element) {
        Element2 refreshedElement = null;
        if (element != null) {
            // The result of shelfService.removeFavorite is returned as is. An ElementHolder event
            // is posted only when that result exists and is not a favorite.
            refreshedElement = shelfService.removeFavorite(element);

            if (refreshedElement != null && !refreshedElement.isFavorite()) {
                bus.post((Object) new ElementHolder(refreshedElement));
            }
        }
        return refreshedElement;
    }


    public void openCatalog(final Element2 catalog) {
        // The element is re-read by identifier. The passed catalog still supplies the preview URL,
        // purchase state, catUrl and title resolution, while the stored element supplies name,
        // version, search URL, last page and availability.
        final Element2 element = shelfService.getElementByName(catalog.getIdentifier());
        // Identifiers the shelf service does not know are ignored without feedback.
        if (element != null) {
            trackElementOpened(element);

            // Opening is blocked only when the device is offline and the catalog is not
            // downloaded, so a downloaded catalog opens without network.
            if (!NetworkUtils.isNetworkAvailable(shelfActivity) && !element.isAvailable()) {
                Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                        (R.string.download_error_no_internet), Toast.LENGTH_LONG);
                toast.show();
            } else {
                // For a downloaded catalog this is the download folder: with storageDir /x and
                // getIdentifierOr yielding "c1", offlinePath is "/x/c1". Otherwise it is null and
                // the builder gets no offline path.
                final String offlinePath = ((Boolean) element.isAvailable()) ? new File(storageDir, element.getIdentifierOr(element
                        .getCatUrl())).getAbsolutePath() : null;

                final boolean isPaidPreview;
                CharSequence charSequence = (CharSequence) catalog.getPreviewUrl();
                // A preview URL counts only if it is non-null and not blank. For example, "  "
                // gives false.
                boolean restrictedElement = (charSequence == null || kotlin.text.StringsKt.isBlank(charSequence)) ? false : true;
                // The viewer runs as a paid preview only for a catalog with a preview URL that has
                // not been purchased. A purchased catalog, or one without a preview URL, gives
                // false.
                isPaidPreview = restrictedElement && ((Boolean) catalog.isPurchased()).booleanValue() == false;

                // buildIntent can throw three checked exceptions. Each is only logged, so no
                // activity starts, the identifier is not stored and the user sees nothing.
                try {
                    final Intent intent = new Blaetterkatalog.Builder((Context) shelfActivity)
                            .withCatalogURL(titleResolver.resolveTitle(catalog))
                            .withOfflinePath(offlinePath)
                            .withCatalogName(element.getName())
                            .withCatalogVersion(element.getVersion())
                            .withSearchURL(element.getSearchUrl())
                            .withPageId(element.getLastOpenedPageId())
                            .withCatalogIdentifier(CatalogIdParser.extractCatalogId(catalog.getCatUrl()))
                            .withCallback((BlaetterkatalogCallback) new BKCallbackImpl((Activity) shelfActivity, localizer))
                            .withPreview(isPaidPreview)
                            .withIsBKBO(isBkbo)
                            .withInitialToc(settings.getBooleanOrDefault("toc.initial", "false"))
                            .buildIntent();

                    // Stores the identifier of the catalog that is being opened.
                    settings.put("CATALOG_PREVIEW_PURCHASE", element.getIdentifier(),
                            Settings.Storage.SHARED_PREFS);

                    // The identifier was stored just above, only after buildIntent succeeded.
                    // Request code 43 marks this launch when its result comes back to the
                    // activity.
                    shelfActivity.startActivityForResult(intent, 43);
                } catch (MissingArgumentException exception) {
                    timber.log.Timber.e("Error creating catalog-intent: '%s'.", exception.getMessage());
                } catch (InvalidValueException exception) {
                    timber.log.Timber.e("Error creating catalog-intent: '%s'.", exception.getMessage());
                } catch (InvalidCatalogUrlException exception) {
                    timber.log.Timber.e("Error creating catalog-intent: '%s'.", exception.getMessage());
                }
            }
        }
    }


    private void openVideo(final Element2 video) {
        final Element2 element = shelfService.getElementByName(video.getIdentifier());
        if (element != null) {
            trackElementOpened(element);

            if (!NetworkUtils.isNetworkAvailable(shelfActivity) && !element.isAvailable()) {
                Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                        (R.string.download_error_no_internet), Toast.LENGTH_LONG);
                toast.show();
            } else {
                Uri uri;
                // A downloaded video is shared as a FileProvider URI for
                // <storageDir>/<folder>/video.mp4, with authority package name plus
                // ".fileprovider". Otherwise the passed video's remote catUrl is played.
                if (element.isAvailable()) {
                    uri = FileProvider.getUriForFile(shelfActivity, shelfActivity.getPackageName() + ".fileprovider",
                            new File(storageDir, element.getIdentifierOr(element.getCatUrl()) + "/video.mp4"));
                } else {
                    uri = Uri.parse(video.getCatUrl());
                }
                final Intent intent = new Intent("android.intent.action.VIEW", uri);

                // The read grant is needed only for the local content URI.
                if (element.isAvailable()) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The viewer activity is not kept in the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // setDataAndType sets data and type together. The data is set again because
                // setType alone would clear it.
                intent.setDataAndType(uri, "video/mp4");
                // Goes through launchIntent so a missing video app gives an alert instead of an
                // exception.
                launchIntent(intent);
            }
        }
    }


    private void openPdf(final Element2 pdf) {
        final Element2 element = shelfService.getElementByName(pdf.getIdentifier());
        if (element != null) {
            trackElementOpened(element);

            if (!NetworkUtils.isNetworkAvailable(shelfActivity) && !element.isAvailable()) {
                Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                        (R.string.download_error_no_internet), Toast.LENGTH_LONG);
                toast.show();
            } else {
                Uri uri;
                // Same scheme as video, with document.pdf locally or the passed pdf's catUrl
                // remotely.
                if (element.isAvailable()) {
                    uri = FileProvider.getUriForFile(shelfActivity, shelfActivity.getPackageName() + ".fileprovider",
                            new File(storageDir, element.getIdentifierOr(element.getCatUrl()) + "/document.pdf"));
                } else {
                    uri = Uri.parse(pdf.getCatUrl());
                }
                final Intent intent = new Intent("android.intent.action.VIEW", uri);

                intent.setDataAndType(uri, "application/pdf");
                if (element.isAvailable()) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                launchIntent(intent);
            }
        }
    }


    private void openOffice(final Element2 office) {
        final Element2 element = shelfService.getElementByName(office.getIdentifier());
        if (element != null) {
            trackElementOpened(element);

            if (!NetworkUtils.isNetworkAvailable(shelfActivity) && !element.isAvailable()) {
                Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                        (R.string.download_error_no_internet), Toast.LENGTH_LONG);
                toast.show();
            } else {
                // The file extension is the part of catUrl after its last dot, or the whole catUrl
                // if there is no dot. For example, ".../report.docx" gives "docx".
                final String extension = kotlin.text.StringsKt.substringAfterLast((String) element.getCatUrl(), '.', (String) element.getCatUrl());
                // There is no remote branch here: the URI always points at
                // <storageDir>/<folder>/document.<extension>, and the read grant below is always
                // added.
                final Uri uri = FileProvider.getUriForFile(shelfActivity, shelfActivity.getPackageName() + ".fileprovider",
                        new File(storageDir, element.getIdentifierOr(element.getCatUrl()) + "/document." + extension));
                final Intent intent = new Intent("android.intent.action.VIEW", uri);

                // The mime type is looked up from the extension taken from catUrl.
                intent.setDataAndType(uri, MimeTypes.getMimeType(extension));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                launchIntent(intent);
            }
        }
    }


    private void openWebsite(final Element2 weblink) {
        // A null weblink gives a lookup with a null name, and the check below then stops.
        final Element2 element = shelfService.getElementByName(weblink != null ? weblink.getIdentifier() : null);
        if (element != null && weblink != null) {
            trackElementOpened(element);

            if (!NetworkUtils.isNetworkAvailable(shelfActivity) && !element.isAvailable()) {
                Toast toast = Toast.makeText(shelfActivity, (CharSequence) localizer.getTexts().getString
                        (R.string.download_error_no_internet), Toast.LENGTH_LONG);
                toast.show();
            } else if (weblink.getCatUrl() != null) {
                CharSequence charSequence = (CharSequence) weblink.getCatUrl();

                boolean isEmpty = charSequence.length() == 0;
                if (isEmpty) {
                    return;
                }
                launchIntent(new Intent("android.intent.action.VIEW", Uri.parse((String) weblink.getCatUrl())));
            }
        }
    }


    /**
     * True only for a non-null, non-blank image.
     */
    private boolean hasImage(ImagegalleryElement galleryElement) {
        CharSequence image = (CharSequence) galleryElement.getImage();
        return (image == null || kotlin.text.StringsKt.isBlank(image)) ? false : true;
    }


    private void openImageGallery(final Element2 image) {
        // The request runs asynchronously on catUrl, or on null when image is null. Results arrive
        // in the callback, so outer members are reached through the accessors.
        new ImagegalleryRequest(image != null ? image.getCatUrl() : null, new ImagegalleryCallback() {

            @Override
            public void onSuccess(List<? extends ImagegalleryElement> imageGalleryElements) {
                List<ImagegalleryElement> validElements = new ArrayList<ImagegalleryElement>();
                // Entries without an image are dropped. For example, three entries with one blank
                // image leave two.
                for (ImagegalleryElement galleryElement : imageGalleryElements) {
                    if (hasImage(galleryElement)) {
                        validElements.add(galleryElement);
                    }
                }

                // When no valid entry is left, the gallery is not opened and a
                // could-not-load-image toast appears.
                if (validElements.isEmpty()) {
                    Toast toast = Toast.makeText(getShelfActivity(), (CharSequence) getLocalizer().getTexts().getString
                            (R.string.image_gallery_error_message_could_not_load_image), Toast.LENGTH_LONG);
                    toast.show();
                } else {

                    // Copied into a declared ArrayList because putParcelableArrayListExtra
                    // requires that type.
                    ArrayList<ImagegalleryElement> dataHolders = new ArrayList<ImagegalleryElement>((Collection) validElements);
                    Intent intent = new Intent((Context) getShelfActivity(), ImageGalleryActivity.class);
                    // The gallery gets a temporary image folder under extStorageDir. An existing
                    // folder is reused, and a missing one is created.
                    File tmpImageFolder = new File(extStorageDir, "gallery_tmp");

                    // Create a new folder if no folder exists.
                    if (tmpImageFolder.isDirectory() || tmpImageFolder.mkdirs()) {

                        // The extras are looked up by these exact string keys on the receiving
                        // side, so they must stay as written.
                        intent.putExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", tmpImageFolder.getAbsolutePath());
                        intent.putParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", dataHolders);
                        // Request code 1 marks the gallery launch in the activity's result
                        // handling.
                        getShelfActivity().startActivityForResult(intent, 1);
                    } else {
                        // When the folder can be neither found nor created, the failure is logged
                        // and the user gets the same could-not-load-image toast.
                        timber.log.Timber.w("Could not create gallery tmp folder.");
                        Toast toast = Toast.makeText(getShelfActivity(), (CharSequence) getLocalizer().getTexts().getString
                                (R.string.image_gallery_error_message_could_not_load_image), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }


            @Override
            public void onFailure() {
                // Called when the gallery request fails. Its toast names JSON loading, unlike the
                // image toasts above.
                Toast toast = Toast.makeText(getShelfActivity(), (CharSequence) getLocalizer().getTexts().getString
                        (R.string.image_gallery_error_message_could_not_load_json), Toast.LENGTH_LONG);
                toast.show();
            }
        }).execute();
    }


    protected final void trackElementOpened(final Element2 element) {
        if (element != null) {
            // Every type shares this event name and category, because each open method calls this
            // method.
            final TrackingEvent trackingEvent = new TrackingEvent("openCatalog", TrackingType.EVENT);
            trackingEvent.putProperty("category", "Catalog");
            // For example, locale "de_DE" and name "Spring" give the label "de_DE-Spring".
            trackingEvent.putProperty("label", localizer.getCurrentLocale() + "-" + element.getName());
            // An available element gives "offline item displayed", and any other gives "online
            // item displayed".
            trackingEvent.putProperty("action", ((Boolean) element.isAvailable() ? "offline" : "online") + " item displayed");
            trackingDelegate.dispatch(trackingEvent);
        }
    }


    private void launchIntent(final Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
        // startActivity requires for implicit intents. An empty list therefore means no app can
        // handle the intent.
        List list = shelfActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            shelfActivity.startActivity(intent);
        } else {
            // With no handler the user gets an alert whose OK button has no action, instead of
            // startActivity throwing ActivityNotFoundException.
            AlertDialog.Builder builder = new AlertDialog.Builder(shelfActivity);
            builder.setTitle((CharSequence) this.localizer.getTexts().getString(R.string.common_alertview_title_issue_open_impossible))
                    .setMessage((CharSequence) this.localizer.getTexts().getString(R.string.common_alertview_message_file_open_appnotfound))
                    .setPositiveButton((CharSequence) this.localizer.getTexts().getString(R.string.common_button_ok),
                            (DialogInterface.OnClickListener) null);

            builder.create().show();
        }
    }
}
