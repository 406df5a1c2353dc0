/*
 * Receives the catalog engine's callbacks and turns them into changes on the shared
 * XCoreAndroidUi, tracking events and activity results. The callbacks covered are init, init
 * errors, page changes, table of contents, search, links, cart, galleries, videos, YouTube and
 * article links. The handler keeps no state of its own beyond its injected collaborators; it reads
 * and writes xCoreUi fields such as pageList, currentPageIndex and currentPage. Page changes index
 * into the pageList stored by handleInit, and link tracking reads the currentPage set by page
 * changes. Init also starts a SummaryLoadingTask whose result comes back to onSuccess or onError
 * here to enable the article view. Online preview catalogs that reach the last page, and known
 * init errors, can end the hosting CatalogActivity with a result code.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryDialog;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.http.TaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryArticle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryLoadingTask;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreAdd2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreArticleLinkHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCustomLinkClickBehaviourHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreGotoLinkHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreImageGalleryHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreInitErrorHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreInitHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreJump2PageHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCorePageHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCorePopupVideoHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreSearchFinishedHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreTocLoadedHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreYouTubeHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreZoomChangedHandler;
import de.syritia.blaetterkatalog.xcore.android.util.MapHelper;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements fourteen handler interfaces plus the summary-loading callback, so one instance can be
 * registered for all of them.
 */
public class XCoreDefaultHandler implements SummaryLoadingTask.SummaryLoadedCallback, XCoreAdd2CartHandler, XCoreArticleLinkHandler, XCoreCustomLinkClickBehaviourHandler,
        XCoreGotoLinkHandler, XCoreImageGalleryHandler, XCoreInitErrorHandler, XCoreInitHandler, XCoreJump2PageHandler, XCorePageHandler, XCorePopupVideoHandler,
        XCoreSearchFinishedHandler, XCoreTocLoadedHandler, XCoreYouTubeHandler, XCoreZoomChangedHandler {
    /**
     * Result codes set on the catalog activity before it finishes when the reader taps buy
     * (preview mode) or login (login mode) in the last-page dialogs.
     */
    public static final int PREVIEW_RESULT_CODE = 111;
    public static final int LOGINMODE_RESULT_CODE = 222;
    /**
     * Used as the fragment tag and the back-stack name for both the tablet dialog and the phone
     * fragment form of the gallery.
     */
    private static final String IMAGE_GALLERY = "IMAGE_GALLERY";

    /**
     * Package-visible; its fields are read and mutated directly by most handlers below.
     */
    final XCoreAndroidUi xCoreUi;

    /**
     * May be null; every use in this class checks for null before building and dispatching an
     * event.
     */
    private final TrackingDispatcher trackingDelegate;

    /**
     * Supplies the current locale for tracking labels, the translated dialog texts, and the code
     * list whose first entry becomes the groupId in trackMapEvent.
     */
    private final LocalizationSettings localizer;
    private final Settings settings;
    /**
     * May be null; it is only notified from handleInitError, and only for codes that map to a
     * negative result.
     */
    private final BlaetterkatalogCallback blaetterkatalogCallback;

    public XCoreDefaultHandler(final XCoreAndroidUi xCoreUi, final TrackingDispatcher trackingDelegate, final LocalizationSettings localizer, final Settings settings, final BlaetterkatalogCallback blaetterkatalogCallback) {
        this.xCoreUi = xCoreUi;
        this.trackingDelegate = trackingDelegate;
        this.localizer = localizer;
        this.settings = settings;
        this.blaetterkatalogCallback = blaetterkatalogCallback;
    }


    /**
     * Enables the menu entries, sets up the tablet side panel, stores the page list, notifies page
     * listeners, and runs any startup command and the initial search. It then fires the first page
     * change for the page the engine shows. The side panel needs the fragment's view, so it is
     * skipped when getView() returns null.
     */
    @Override
    public void handleInit(Page[] pageList, Context context) {
        if (xCoreUi.isTablet && xCoreUi.getView() != null) {
            final View sideMenu = xCoreUi.getView().findViewById(R.id.right_side_menu);
            xCoreUi.sidePanelController = new SidePanelController(sideMenu, xCoreUi.getChildFragmentManager());
        }
        xCoreUi.catalogMenuController.setOverviewEnabled(true);
        xCoreUi.catalogMenuController.setBookmarksEnabled(true);
        xCoreUi.catalogMenuController.setSettingsEnabled(true);
        xCoreUi.catalogMenuController.setSearchEnabled(true);
        xCoreUi.catalogMenuController.setShareEnabled(true);
        xCoreUi.catalogMenuController.setShoppingCartEnabled(true);
        // These two entries are enabled conditionally; the article view only turns on later, when
        // the summary task reports success.
        handleAdditionalContentEnabledState();
        handleArticleviewEnabledState();
        xCoreUi.showPageLabel();
        xCoreUi.isInitialized = true;
        xCoreUi.pageList = pageList;
        // The settings controller is built from the engine held by the surface view and the
        // current display configuration.
        xCoreUi.settingsController = new CatalogSettingsController(xCoreUi.getContext(), xCoreUi.getSurfaceView().getXCore(), xCoreUi.displayConfiguration);
        // Listeners learn the full page list before any displayed-pages notification from
        // executePageChange.
        for (final PageChangeListener pageChangeListener : xCoreUi.pageChangeListeners) {
            pageChangeListener.onPageListChanged(pageList);
        }
        if (xCoreUi.startupCommand != null) {
            xCoreUi.consumeStartupCommand();
        }
        xCoreUi.disableLoadingOverlay();
        xCoreUi.handleInitialSearch();

        // Run the initial page change for the page the XCore currently shows.
        final Page startingPage = xCoreUi.findPageByName(xCoreUi.getXCore().getCurrentPageName());
        // If the engine's current page name matches no page, no initial page change runs, and
        // currentPage keeps its previous value.
        if (startingPage != null) {
            // With initial set to true, the side panel stays open and no PageChanged event is
            // sent, but listeners are told and the last-page preview check still runs.
            executePageChange(new int[]{startingPage.getPageIndex()}, true);
        }
    }

    /**
     * pageIndices holds the indices of the pages now visible, for example one page or a two-page
     * spread.
     */
    @Override
    public void handlePageChanged(int[] pageIndices, Context context) {
        executePageChange(pageIndices, false);
    }

    /**
     * pageIndices must be non-empty, and its first entry must be a valid index into pageList;
     * otherwise the array accesses below throw. Returns early only when xCoreUi is null.
     */
    private void executePageChange(int[] pageIndices, boolean initial) {
        if (xCoreUi == null) {
            return;
        }
        if (!initial) {
            xCoreUi.closeSidePanel();
        }
        final Page[] pages = xCoreUi.pageList;
        // found tells whether the previously current page is still visible. For example, with
        // currentPageIndex 5 and a new spread [4,5], the index stays 5 and no event is sent;
        // moving to [6,7] sets it to 6 and tracks the change.
        boolean found = false;
        for (final int pageIndex1 : pageIndices) {
            if (pageIndex1 == xCoreUi.currentPageIndex) {
                found = true;
                break;
            }
        }
        if (!found) {
            xCoreUi.currentPageIndex = pageIndices[0];
        }
        // Only a move away from the old page is tracked, and never during the initial call from
        // handleInit.
        if (!found && trackingDelegate != null && !initial) {
            final TrackingEvent trackingEvent = new TrackingEvent("PageChanged", TrackingType.EVENT);
            // Example label: "<locale>-<catalogName>-4".
            final String label = localizer.getCurrentLocale() + "-" + xCoreUi.getCatalogName() + "-" + pageIndices[0];
            trackingEvent.putProperty("category", "Catalog");
            trackingEvent.putProperty("label", label);
            if (xCoreUi.getOfflinePath() != null) {
                trackingEvent.putProperty("action", "offline page displayed");
            } else {
                trackingEvent.putProperty("action", "online page displayed");
            }
            trackingDelegate.dispatch(trackingEvent);
        }
        // currentPage always follows the first visible index, even when currentPageIndex was kept
        // at the second page of a spread.
        xCoreUi.currentPage = pages[pageIndices[0]];
        for (final PageChangeListener pageChangeListener : xCoreUi.pageChangeListeners) {
            pageChangeListener.onDisplayedPagesChanged(pageIndices);
        }
        // Online preview catalogs stop at the last page: login mode asks the reader to log in, and
        // otherwise a purchase is offered. This runs on every page change that includes the last
        // page, so the dialog can appear again.
        if (pageIndicesContainLastPage(pageIndices) && xCoreUi.isCatalogOnline() && xCoreUi.getxCoreDataBundle().getIsPreview()) {
            if (xCoreUi.getxCoreDataBundle().getIsLoginMode()) {
                showLoginRequestDialog();
            } else {
                showPurchaseRequestDialog();
            }
        }
    }

    /**
     * The buy button finishes the catalog activity with PREVIEW_RESULT_CODE, and Close only
     * dismisses the dialog.
     */
    private void showPurchaseRequestDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(xCoreUi.getActivity());
        builder
                .setTitle(localizer.getTexts().translate(R.string.subscription_dialog_navigation_item_title))
            .setMessage(localizer.getTexts().translate(R.string.subscription_dialog_teaser_message))
                .setPositiveButton(localizer.getTexts().translate(R.string.common_kiosk_button_buy), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final Activity activity = xCoreUi.getActivity();
                        // Finishing is limited to a CatalogActivity host; in any other host the
                        // button closes the dialog and does nothing else.
                        if (isActivityAllowedToFinish(activity)) {
                            activity.setResult(PREVIEW_RESULT_CODE);
                            activity.finish();
                        }
                    }
                }).setNeutralButton(localizer.getTexts().translate(R.string.common_button_close), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same shape as the purchase dialog, but the affirmative button finishes the activity with
     * LOGINMODE_RESULT_CODE.
     */
    private void showLoginRequestDialog() {
        final AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(xCoreUi.getActivity());
        loginDialogBuilder
                .setTitle(localizer.getTexts().translate(R.string.login_request_alert_title))
                .setMessage(localizer.getTexts().translate(R.string.login_request_alert_message))
                .setPositiveButton(localizer.getTexts().translate(R.string.login_request_alert_affirmative_button), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final Activity activity = xCoreUi.getActivity();
                        if (isActivityAllowedToFinish(activity)) {
                            activity.setResult(LOGINMODE_RESULT_CODE);
                            activity.finish();
                        }
                    }
                })
                .setNeutralButton(localizer.getTexts().translate(R.string.common_button_close), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        loginDialogBuilder.create().show();
    }

    /**
     * Treats the last entry of pageIndices as the highest visible index. For example, with 20
     * pages and indices [18,19], 19 >= 19 gives true. A null or empty page list or index array
     * counts as not being on the last page.
     */
    private boolean pageIndicesContainLastPage(final int[] pageIndices) {
        if (xCoreUi.pageList == null || xCoreUi.pageList.length == 0 || pageIndices == null || pageIndices.length == 0) {
            return false;
        }
        final int maxPageIndex = pageIndices[pageIndices.length - 1];
        return maxPageIndex >= xCoreUi.pageList.length - 1;
    }

    /**
     * Tracks the raw error code when tracking is available and always shows a short toast. It then
     * maps the error code to a result code for the callback and the activity.
     */
    @Override
    public void handleInitError(String errorCode, Context context) {
        if (trackingDelegate != null) {
            final TrackingEvent trackingEvent = new TrackingEvent("HandleInitError", TrackingType.EVENT);
            trackingEvent.putProperty("category", "Catalog");
            trackingEvent.putProperty("label", "Error");
            trackingEvent.putProperty("action", errorCode);
            trackingDelegate.dispatch(trackingEvent);
        }

        final String errorMessage = xCoreUi.translator.translate(R.string.common_message_could_not_open_issue);

        Toast.makeText(xCoreUi.getContext(), errorMessage, Toast.LENGTH_SHORT).show();

        // The known codes map as XCINIT-1 to -1, XCINIT-5 to -2, XCINIT-4 to -3, XCINIT-2 to -4
        // and XCINIT-3 to -5, and each of them finishes the activity. Any other code, including
        // null, gives 0, leaves the activity open and skips the callback.
        final int resultCode;
        final boolean finished;
        if ("XCINIT-2".equals(errorCode)) {
            resultCode = -4;
            finished = true;
        } else if ("XCINIT-1".equals(errorCode)) {
            resultCode = -1;
            finished = true;
        } else if ("XCINIT-4".equals(errorCode)) {
            resultCode = -3;
            finished = true;
        } else if ("XCINIT-5".equals(errorCode)) {
            resultCode = -2;
            finished = true;
        } else if ("XCINIT-3".equals(errorCode)) {
            resultCode = -5;
            finished = true;
        } else {
            resultCode = 0;
            finished = false;
        }

        if (blaetterkatalogCallback != null && resultCode < 0) {
            blaetterkatalogCallback.onError(resultCode);
        }

        // The result is set before finish() so the activity that started the catalog receives it.
        if (finished) {
            final Activity activity = xCoreUi.getActivity();
            if (isActivityAllowedToFinish(activity)) {
                activity.setResult(resultCode);
                activity.finish();
            }
        }
    }

    /**
     * Only a non-null CatalogActivity may be finished by this handler.
     */
    boolean isActivityAllowedToFinish(final Activity activity) {
        return (activity != null && activity instanceof CatalogActivity);
    }


    /**
     * The pages list is null if init has not stored a page list yet. The TOC menu entry is enabled
     * or disabled from what the provider reports after init, and then any initial TOC request is
     * handled.
     */
    @Override
    public void handleTocLoaded(TocElement rootElement, Context context) {
        final List<Page> pages = xCoreUi.pageList != null ? Arrays.<Page>asList(xCoreUi.pageList) : null;
        xCoreUi.tocProvider.init(rootElement, pages, xCoreUi.getContext());
        xCoreUi.catalogMenuController.setTocEnabled(xCoreUi.tocProvider.isTocAvailable());
        xCoreUi.handleInitialToc();
    }

    /**
     * Results are dropped when no search controller exists.
     */
    @Override
    public void handleSearchFinished(SearchResult searchResult, Context context) {
        if (xCoreUi.searchController != null) {
            xCoreUi.searchController.handleSearchResult(searchResult);
        }
    }

    /**
     * Zoom changes are received and cause no action.
     */
    @Override
    public void handleZoomChanged(boolean doubleTapZoom, Context context) { }

    /**
     * Tracks the link twice: once through the dispatcher with locale, catalog, current page name
     * and URI, and once as a MapClick web event. It then lets the UI open the link. The dispatcher
     * label reads currentPage, so a page change must already have set it.
     */
    @Override
    public void handleGotoLink(String uri, String target, Context context) {
        if (xCoreUi == null) {
            return;
        }
        Timber.i("onGotoLink %s : %s", target, uri);
        if (trackingDelegate != null) {
            final TrackingEvent trackingEvent = new TrackingEvent("GotoLink", TrackingType.EVENT);
            trackingEvent.putProperty("category", "Catalog");
            final String label = localizer.getCurrentLocale()
                    + "-" + xCoreUi.getCatalogName()
                    + "-" + xCoreUi.currentPage.pageName
                    + "-" + uri;
            trackingEvent.putProperty("label", label);
            trackingEvent.putProperty("action", "link opened");
            trackingDelegate.dispatch(trackingEvent);
        }
        trackMapEvent("web", "link", xCoreUi.getxCoreDataBundle().getIdentifier(), xCoreUi.getCatalogName());
        xCoreUi.openLink(uri);
    }

    /**
     * Negative indices show an error message instead of navigating; no upper bound is checked
     * here.
     */
    @Override
    public void handleJump2Page(int pageIndex, Context context) {
        if (xCoreUi == null) {
            return;
        }
        if (pageIndex < 0) {
            xCoreUi.showIllegalPageMessage();
        } else {
            xCoreUi.showPageWithIndex(pageIndex);
        }
    }

    /**
     * Only logs the article number and each custom key/value pair, then records a MapClick product
     * event.
     */
    @Override
    public void handleAdd2Cart(String articleNo, String[] keys, String[] values, Context context) {
        final Map<String, String> data = MapHelper.convertMap(keys, values);
        Timber.d("add2cart %s", articleNo);
        for (final String key : data.keySet()) {
            Timber.d("    custom data: %s = %s", key, data.get(key));
        }
        trackMapEvent("product", "artno", xCoreUi.getxCoreDataBundle().getIdentifier(), xCoreUi.getCatalogName());

    }

    /**
     * Does nothing for a null or empty picture array. Tablets get a dialog with aspect ratio 1.0.
     * Phones get a fragment that replaces the catalog container and is put on the back stack, so
     * Back returns to the catalog.
     */
    @Override
    public void handleImageGallery(ImageGalleryPicture[] pictures, int selectedIndexStart, int selectedIndexStop, String gallerySize, Context context) {

        if (pictures != null && pictures.length > 0) {
            final boolean isDescriptionAvailable;
            final ArrayList<ImageGalleryDataHolder> imageGalleryData = new ArrayList<>();
            boolean descriptionFound = false;

            for (ImageGalleryPicture picture : pictures) {
                // Paths are rewritten in place on the engine's picture objects, so each picture
                // carries a resolved URI when the gallery receives it.
                picture.setPath(sanitizeMultimediaURI(picture.getPath()));

                // Once a picture with a non-empty description is seen, descriptionFound stays
                // true. For example, descriptions [null, "a", ""] give true, and [null, ""] give
                // false.
                if (!descriptionFound && (picture.getDescription() == null || picture.getDescription().isEmpty())) {
                    descriptionFound = false;
                } else {
                    descriptionFound = true;
                }

                imageGalleryData.add(picture);
            }

            isDescriptionAvailable = descriptionFound;

            // The tablet check here reads a boolean resource rather than xCoreUi.isTablet as
            // handleInit does.
            if (xCoreUi.getResources().getBoolean(R.bool.isTablet)) {
                final ImageGalleryDialog igd = new ImageGalleryDialog();
                igd.setPictures(imageGalleryData);
                igd.setDescriptionAvailable(isDescriptionAvailable);
                igd.setAspectRatio(1.0);
                igd.show(xCoreUi.getFragmentManager(), IMAGE_GALLERY);
            } else {
                final ImageGalleryFragment imageGalleryFragment = new ImageGalleryFragment();
                imageGalleryFragment.setPictures(imageGalleryData);
                imageGalleryFragment.setDescriptionAvailable(isDescriptionAvailable);

                final FragmentTransaction transaction = xCoreUi.getFragmentManager().beginTransaction();
                transaction.replace(R.id.xcore_fragment_container, imageGalleryFragment, IMAGE_GALLERY);
                transaction.addToBackStack(IMAGE_GALLERY);
                transaction.commit();
            }
            trackMapEvent("gallery", "image_id", xCoreUi.getxCoreDataBundle().getIdentifier(), xCoreUi.getCatalogName());
            Timber.d("Handling popupImageGallery with %d pictures", pictures.length);
        }
    }

    /**
     * Resolves the video path and opens it as video/mp4 when an installed app can handle it;
     * otherwise it shows an alert. The MapClick event is logged afterwards unless starting the
     * activity throws.
     */
    @Override
    public void handlePopupVideo(PopupVideo videoURI, Context context) {
        try {
            final String path = sanitizeMultimediaURI(videoURI.getVideoURI());
            Timber.d("Trying to start video-intent from uri: %s", path);

            if (path != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(path), "video/mp4");
                final PackageManager manager = context.getPackageManager();

                // Checks for a matching activity first so that a missing player leads to the
                // dialog; the catch below logs the exception if starting still fails.
                if (manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    xCoreUi.getActivity().startActivity(intent);
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(xCoreUi.getActivity());
                    builder
                            .setTitle(localizer.getTexts().translate(R.string.common_alertview_title_issue_open_impossible))
                            .setMessage(localizer.getTexts().translate(R.string.common_alertview_message_file_open_appnotfound));
                    builder.create().show();
                }
            }

            trackMapEvent("video", "video_id", xCoreUi.getxCoreDataBundle().getIdentifier(), xCoreUi.getCatalogName());
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Unable to start video-intent from popup_video link: '%s'.", e.getMessage());
        }
    }

    /**
     * Turns an engine multimedia reference into an absolute URI, and null input gives null.
     * Absolute http, https and file URIs pass through unchanged. Otherwise everything up to and
     * including the first ']' is dropped, for example "[x]clip.mp4" becomes "clip.mp4"; without a
     * ']' indexOf returns -1 and the whole string is kept. Offline catalogs first look for the
     * file on disk.
     */
    private String sanitizeMultimediaURI(final String broken) {
        if (broken == null) {
            return null;
        }
        final String result;
        if (broken.startsWith("http://") || broken.startsWith("https://") || broken.startsWith("file://")) {
            result = broken;
        } else {
            final String uriCandidate = broken.substring(broken.indexOf("]") + 1);
            final String catUrl = xCoreUi.getCatalogUrl();

            if (xCoreUi.getOfflinePath() != null) {
                String multimediaPath = xCoreUi.getOfflinePath() + "/blaetterkatalog/blaetterkatalog";
                // A candidate that already contains mm/ or multimedia is appended to the base
                // directly. Others go under /mm/, for example clip.mp4 becomes
                // <offline>/.../mm/clip.mp4.
                if (!uriCandidate.contains("mm/") && !uriCandidate.contains("multimedia")) {
                    multimediaPath += "/mm/" + uriCandidate;
                } else {
                    multimediaPath += uriCandidate;
                }
                final File file = new File(multimediaPath);
                if (file.exists()) {
                    return "file://" + file.getAbsolutePath();
                }
            }

            // When isBkboUrl is true, the candidate is appended to the catalog URL with its last
            // path segment removed. Otherwise it goes under the catalog URL, for example clip.mp4
            // becomes <catalogUrl>/mm/clip.mp4.
            if (isBkboUrl()) {
                final int lastIndexOf = catUrl.lastIndexOf("/");
                final String realCatUrl = lastIndexOf > -1 ? catUrl.substring(0, lastIndexOf) : catUrl;
                result = realCatUrl + uriCandidate;
            } else {
                result = catUrl + "/mm/" + uriCandidate;
            }
        }

        return result;
    }

    /**
     * Only tracks. When tracking, the UI and the pair map are all present, it dispatches an event
     * named after the link, with every key/value pair in the label.
     */
    @Override
    public void handleCustomLinkClickBehaviour(String name, String[] keys, String[] values, Context context) {
        final Map<String, String> data = MapHelper.convertMap(keys, values);
        if (trackingDelegate != null && xCoreUi != null) {
            if (data != null) {
                // The event name is the link name plus "Link". Example label:
                // "<locale>-<catalog>-<page>-k1=v1&k2=v2".
                final TrackingEvent trackingEvent = new TrackingEvent(name + "Link", TrackingType.EVENT);
                final StringBuilder builder = new StringBuilder(localizer.getCurrentLocale())
                        .append("-")
                        .append(xCoreUi.getCatalogName())
                        .append("-")
                        .append(xCoreUi.currentPage.pageName)
                        .append("-");
                for (final String k : data.keySet()) {
                    builder.append(k).append("=").append(data.get(k)).append("&");
                }
                // Drops the trailing '&'. With an empty map, this removes the '-' after the page
                // name instead.
                builder.deleteCharAt(builder.length()-1);
                trackingEvent.putProperty("category", "Catalog");
                trackingEvent.putProperty("label", builder.toString());
                trackingEvent.putProperty("action", "link opened");
                trackingDelegate.dispatch(trackingEvent);
            }

        }
    }

    /**
     * Only switches the additional-content entry on, and only for a non-null, non-empty URL; it is
     * never switched off here.
     */
    private void handleAdditionalContentEnabledState () {
        String additionalContentUrl = xCoreUi.getXCore().getAdditionalContentUrl();
        if (additionalContentUrl != null && !additionalContentUrl.isEmpty()) {
            xCoreUi.catalogMenuController.setAdditionalContentEnabled(true);
        }
    }

    /**
     * Starts loading the article summaries in the background. The task gets the JSON URL (possibly
     * null) and the plain URL, and nothing starts when both are null. The outcome arrives at
     * onSuccess or onError.
     */
    private void handleArticleviewEnabledState () {
        String summaryUrlJson = xCoreUi.getXCore().getArticleSummaryUrlJson();
        String summaryUrl = xCoreUi.getXCore().getArticleSummaryUrl();
        if (summaryUrlJson == null) {
            if (summaryUrl != null) {
                TaskExecutor.execute(new SummaryLoadingTask(this), new String[]{null, summaryUrl});
            }
        } else {
            TaskExecutor.execute(new SummaryLoadingTask(this), new String[]{summaryUrlJson, summaryUrl});
        }
    }


    /**
     * Only the link name is passed on; the article id, position and goto id are not used.
     */
    @Override
    public void handleArticleLink(String name, String articleId, String articlePos, String gotoId) {
        xCoreUi.openArticleLink(name);
    }

    /**
     * Treats videoUrl as a video id and puts it in the v query parameter of a watch URL. A missing
     * handler app is logged, and the MapClick event is recorded in either case.
     */
    @Override
    public void handleYouTube(String videoUrl, Context context) {
        final Uri uri = Uri.parse("https://www.youtube.com/watch")
                .buildUpon()
                .appendQueryParameter("v", videoUrl)
                .build();
        try {
            xCoreUi.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (android.content.ActivityNotFoundException e) {
            Timber.e(e, "Unable to start youtube-intent from videoUrl link: '%s'.", e.getMessage());
        }
        trackMapEvent("youtube", "video_id", xCoreUi.getxCoreDataBundle().getIdentifier(), xCoreUi.getCatalogName());
    }

    /**
     * Logs a MapClick event through FirebaseEventLogger with the given map type, target, edition
     * id and edition name. The groupId is the first localization code, or empty when there are
     * none. The date is always empty.
     */
    private void trackMapEvent(String mapType, String mapTarget, String editionId, String editionName) {
        final FirebaseEventLogger eventLogger = new FirebaseEventLogger(xCoreUi.getActivity(), EventName.BKEvent);
        eventLogger.addStringParam("eventName", "MapClick");
        eventLogger.addStringParam("mapType", mapType);
        eventLogger.addStringParam("mapTarget", mapTarget);
        if (localizer.getCodes().size() > 0) {
            eventLogger.addStringParam("groupId", localizer.getCodes().get(0));
        } else {
            eventLogger.addStringParam("groupId", "");
        }
        eventLogger.addStringParam("editionId", editionId);
        eventLogger.addStringParam("editionName", editionName);
        eventLogger.addStringParam("date", "");
        eventLogger.log(settings);
    }

    /**
     * Stores the loaded summaries first, then enables the article view menu entry.
     */
    @Override
    public void onSuccess(ArrayList<SummaryArticle> articles) {
        xCoreUi.setSummaryArticleList(articles);
        xCoreUi.catalogMenuController.setArticleviewEnabled(true);
    }

    /**
     * Load failures are only logged, and the article view is not enabled here.
     */
    @Override
    public void onError(Exception e) {
        Timber.e("Error loading summary-url: '%s'.", e.getMessage());
    }

    private boolean isBkboUrl() {
        return false;
    }
}
