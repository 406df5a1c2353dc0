/*
 * Queues edition downloads through the platform DownloadManager and reports their outcome to the
 * user. A single element goes through present(element, callback), which may first free space via
 * AutoDeleteHelper; stop() queues every pending element at once on one background executor. Each
 * element is marked REQUESTED and handed to a DownloadTask2, which calls back into onResult.
 * DownloadTask2's static activeDownloads list and queueFull flag are shared state read and changed
 * here: while queueFull is set, presenting an element offers to cancel, and outcomes are collected
 * into name lists until the last active download reports, when one summary dialog is shown.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementPaused;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementSelected;

import app.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller to download multiple editions at once.
 */
public class DownloadController implements ElementPresenter {
    /**
     * Names of finished elements grouped by outcome; they build up while a batch runs and are
     * emptied by addItems when the summary dialog is built.
     */
    private final List<String> successfulNames = new ArrayList<>();
    private final List<String> failedNames = new ArrayList<>();
    private final List<String> interruptedNames = new ArrayList<>();
    final BkApplication application;
    final Bus bus;
    final File downloadDir;
    final LocalizationSettings localization;
    final Context context;
    final ShelfTitleResolver titleResolver;
    final ShelfRepository shelfRepository;
    private final ShelfElementListener listener;
    private final AutoDeleteHelper autoDeleteHelper;
    final Settings settings;

    /**
     * The cancel dialog, if one was shown, so the summary dialog can close it; executor and
     * futures are set only by stop() and stay null until then.
     */
    AlertDialog dialog = null;
    ExecutorService executor;
    List<Future> futures;


    public DownloadController(Context context, Bus bus, File downloadDir, File coverDir, ShelfRepository shelfRepository,
                              BkApplication application, LocalizationSettings localization,
                              CoverImageLoader coverImageLoader,
                              Settings settings,
                              ShelfElementListener listener,
                              AutoDeleteHelper autoDeleteHelper,
                              CatalogUnzipper unzipper,
                              ShelfTitleResolver titleResolver) {
        this.localization = localization;
        this.downloadDir = downloadDir;
        this.shelfRepository = shelfRepository;
        this.context = context;
        this.bus = bus;
        this.settings = settings;
        this.titleResolver = titleResolver;

        // Registering with the bus is what lets onDownloadCancelled receive ElementSelected
        // events; the receiver handles the platform's download-complete broadcasts.
        bus.register(this);
        context.registerReceiver(new DownloadCompleteReceiver(this, bus, downloadDir, shelfRepository, coverDir, context, coverImageLoader, unzipper, titleResolver), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        this.application = application;
        this.listener = listener;
        this.autoDeleteHelper = autoDeleteHelper;
    }


    @Override
    public void present(final Element2 element, final ElementCallback callback) {
        // A limit check with one extra element: if the shelf would exceed it, enforceLimit runs on
        // the current activity first and the download starts only from its onCompleted callback.
        if(autoDeleteHelper.isLimitExceeded(context, 1)) {
            autoDeleteHelper.enforceLimit(application.getCurrentActivity(), 1, new AutoDeleteHelper.Callback() {
                @Override
                public void onCompleted() {
                    startDownload(element, callback);
                }
            });
        } else {
            startDownload(element, callback);
        }
    }

    private void startDownload(Element2 element, ElementCallback callback) {
        // Analytics event for a single download; groupId is the first localization code, or an
        // empty string when there are no codes.
        FirebaseEventLogger logger = new FirebaseEventLogger(application.getCurrentActivity(), EventName.BKEvent);
        logger.addStringParam("eventName", "downloadIssue");
        if (localization.getCodes().size() > 0) {
            logger.addStringParam("groupId", localization.getCodes().get(0));
        } else {
            logger.addStringParam("groupId", "");
        }
        logger.addStringParam("editionId", element.getIdentifier());
        logger.addStringParam("editionName", element.getName());
        logger.addStringParam("date", "");
        logger.log(settings);
        // The element is marked REQUESTED and stored before the task thread starts, so the shelf
        // shows the request right away.
        startDownloads(Collections.singletonList(element));

        DownloadManager downloadManager = getDownloadManager();
        Logger.debug("Starting download request creator");

        // Each single download gets its own raw thread; the main-looper handler lets the task post
        // work back to the UI thread.
        Runnable run = new DownloadTask2(downloadManager, callback, shelfRepository, context, bus, downloadDir, createUrlResolver(), element, mainHandler(), this);
        Thread downloader = new Thread(run);
        downloader.start();
    }

    @NonNull
    private Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @VisibleForTesting
    DownloadManager getDownloadManager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    @Override
    public void present(Element2 element) {
        // While a batch from stop() is running, presenting an element offers to cancel instead of
        // reporting it changed.
        if(DownloadTask2.queueFull == true) {
            showCancelDialog(element);
        } else {
            listener.onElementChanged(element, true);
        }
    }

    private void showCancelDialog(final Element2 element) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(application.getCurrentActivity());
        builder.setTitle(localization.getTexts().getString(R.string.common_alertview_title_cancel_download_all));
        builder.setMessage(localization
                .getTexts().getString(R.string.common_alertview_message_cancel_download_all));

        // Cancels the whole batch: running futures are cancelled with interruption, the executor
        // is shut down, every active element is reported changed, and every REQUESTED element is
        // reset.
        DialogInterface.OnClickListener cancelAllListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taken as a copy, so the loop below walks a fixed snapshot of the shared list.
                List<Element2> activeDownloads = new ArrayList<>(DownloadTask2.activeDownloads);

                // futures is non-empty only after stop() has run, so a dialog shown without a
                // batch skips the executor shutdown.
                if(futures != null && futures.size() > 0) {
                    for (Future fut: futures) {
                        fut.cancel(true);
                    }
                    executor.shutdown();
                    executor.shutdownNow();
                }

                for (Element2 removeDownload : activeDownloads) {
                    listener.onElementChanged(removeDownload, true);
                }

                // Reset rule: an element with an update available goes back to DOWNLOADED, any
                // other goes back to ONLINE, and each one is passed to deleteElement(element,
                // null, false).
                List<Element2> downloadRequestElements = shelfRepository.getElementsByStatus(DownloadStatus.REQUESTED);
                for (Element2 element : downloadRequestElements) {
                    if (element.isUpdateAvailable()) {
                        element.setDownloadStatus(DownloadStatus.DOWNLOADED);
                    } else {
                        element.setDownloadStatus(DownloadStatus.ONLINE);
                    }
                    shelfRepository.deleteElement(element, null, false);
                }
            }
        };

        DialogInterface.OnClickListener selectedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onElementChanged(element, true);
            }
        };

        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Buttons are laid out differently on tablets: cancel-all is positive and cancel-selected
        // is negative there, and on phones the two are swapped. The dismiss button is neutral on
        // both.
        if(context.getResources().getBoolean(R.bool.isTablet)) {
            builder.setPositiveButton(localization
                            .getTexts().getString(R.string.common_alertview_option_cancel_download_all_issues),
                    cancelAllListener);

            builder.setNegativeButton(localization.getTexts().getString(R.string.common_alertview_option_cancel_download_selected_issue), selectedListener);

            builder.setNeutralButton(localization.getTexts().getString(R.string.common_button_cancel), dismissListener);

        }
        else {
            builder.setNegativeButton(localization
                            .getTexts().getString(R.string.common_alertview_option_cancel_download_all_issues),
                    cancelAllListener);


            builder.setPositiveButton(localization.getTexts().getString(R.string.common_alertview_option_cancel_download_selected_issue), selectedListener);

            builder.setNeutralButton(localization.getTexts().getString(R.string.common_button_cancel), dismissListener);
        }

        dialog = builder.create();
        dialog.show();
    }


    /**
     * Records one element's outcome. The name goes into the list for its result, or into
     * failedNames if the element is not in activeDownloads. Example with queueFull set and
     * activeDownloads [A, B]: A succeeds, so A goes into successfulNames, the size is 2, and A is
     * removed. B then fails, so B goes into failedNames, the size is 1, and the summary shows A
     * with a check and B with the failure icon, then queueFull is cleared.
     */
    public void onResult(DownloadResult result, Element2 element) {
        List<String> results = namesFor(result);

        Element2 downloadElement = null;

        // indexOf relies on Element2 equality, so the element passed in may be a different
        // instance from the one held in the list.
        int index = DownloadTask2.activeDownloads.indexOf(element);
        if(index < 0) {
            failedNames.add(element.getName());
        } else {
            downloadElement = DownloadTask2.activeDownloads.get(index);
            if(DownloadTask2.queueFull == true) {
                results.add(downloadElement.getName());
            }
        }

        // The summary is shown when exactly one active download remains, which is the current
        // element because it is removed only at the end of this method.
        if(DownloadTask2.queueFull == true) {
            if(DownloadTask2.activeDownloads.size() == 1) {
                List<ResultItem> results2 = new ArrayList<>();
                addItems(results2, successfulNames, R.drawable.check);
                addItems(results2, failedNames, R.drawable.ex_small);
                addItems(results2, interruptedNames, R.drawable.exclamation_mark);

                showResults(results2);

                // Clearing the flag ends batch mode, so later presents report changes again
                // instead of offering to cancel.
                DownloadTask2.queueFull = false;
            }
        } else {
            if(result.equals(DownloadResult.FAILED)) {
                showToast(R.string.download_error_zip_extraction_failed, Toast.LENGTH_SHORT);
            }
        }

        // Removal comes last, because the size check above counts the current element as still
        // active.
        if(index >= 0) {
            downloadElement = DownloadTask2.activeDownloads.get(index);
            DownloadTask2.activeDownloads.remove(downloadElement);
        }
    }

    /**
     * Loops over a copy so the names can be removed from the source list while looping; afterwards
     * the source list is empty, ready for the next batch.
     */
    private void addItems(List<ResultItem> list, List<String> names, int icon) {
        for (String s : new ArrayList<>(names)) {
            list.add(new ResultItem(icon, s));
            names.remove(s);
        }
    }

    /**
     * Any other result gets a new, unshared list, so names added to it are never shown in a
     * summary.
     */
    private List<String> namesFor(DownloadResult result) {
        if (result.equals(DownloadResult.SUCCESSFUL)) {
            return successfulNames;
        }
        if (result.equals(DownloadResult.FAILED)) {
            return failedNames;
        }
        if (result.equals(DownloadResult.INTERRUPTED)) {
            return interruptedNames;
        }
        return new ArrayList<>();
    }

    private void showResults(final List<ResultItem> resultItems) {
        // Runs on the UI thread of the current activity, because onResult may be called from a
        // download thread.
        application.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog resultDialog = new AlertDialog.Builder(application.getCurrentActivity()).create();
                resultDialog.setTitle(localization.getTexts().getString(R.string.common_alertview_option_cancel_download_all_issues));
                resultDialog.setButton(AlertDialog.BUTTON_POSITIVE, localization.getTexts().getString(R.string.common_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resultDialog.dismiss();
                    }
                });

                DownloadListAdapter adapter = new DownloadListAdapter(application.getCurrentActivity(), localization, resultItems);
                ListView view = (ListView) application.getCurrentActivity().getLayoutInflater().inflate(R.layout.download_result_view, null);
                view.setAdapter(adapter);

                resultDialog.setView(view);

                // Any open cancel dialog is closed before the summary appears, so the two never
                // overlap.
                if(dialog != null) {
                    dialog.dismiss();
                }


                resultDialog.show();
            }
        });
    }

    @Override
    public void refresh() {
        DownloadManager downloadManager = getDownloadManager();
        // The task reports back through this callback: a current element is posted as
        // ElementPaused and any other as ElementDeleted.
        ElementCallback elementCallback = new ElementCallback() {
            @Override
            public void onElementInfo(ElementInfo elementInfo) {
                if (elementInfo.isCurrent()) {
                    bus.post(new ElementPaused(elementInfo.getElement()));
                } else {
                    bus.post(new ElementDeleted(elementInfo.getElement()));
                }
            }
        };

        // Every element in the repository gets its own raw thread here, not only pending ones, and
        // none are marked REQUESTED first. The toast is shown only when the repository is empty.
        List<Element2> downloadRequestElements = shelfRepository.getAllElements();
        if (!downloadRequestElements.isEmpty()) {

            for(Element2 element : downloadRequestElements) {

                Runnable run = new DownloadTask2(downloadManager, elementCallback, shelfRepository, context, bus, downloadDir, createUrlResolver(), element, mainHandler(), this);
                Thread thread2 = new Thread(run);
                thread2.start();
            }

        } else {
            showToast(R.string.download_summary_alertview_update_message_succeeded, Toast.LENGTH_LONG);
        }
    }

    private EditionUrlResolver createUrlResolver() {
        return new EditionUrlResolver(context, titleResolver);
    }

    @Override
    public void clear() {
        List<Element2> downloadedElements =
                shelfRepository.getElementsByStatus(DownloadStatus.DOWNLOADED);
        for (Element2 downloadedElement : downloadedElements) {
            listener.onElementChanged(downloadedElement);
        }
    }

    /**
     * Starts a download-all batch and first logs an analytics event with the name of the first
     * shelf.
     */
    @Override
    public void stop() {
        FirebaseEventLogger logger = new FirebaseEventLogger(application.getCurrentActivity(), EventName.BKEvent);
        logger.addStringParam("eventName", "downloadAll");
        if (localization.getCodes().size() > 0) {
            logger.addStringParam("groupId", localization.getCodes().get(0));
        } else {
            logger.addStringParam("groupId", "");
        }
        logger.addStringParam("shelfname", shelfRepository.getAllShelves().get(0).getName());
        logger.log(settings);

        DownloadManager downloadManager = getDownloadManager();

        ElementCallback elementCallback = new ElementCallback() {
            @Override
            public void onElementInfo(ElementInfo elementInfo) {
                if (elementInfo.isCurrent()) {
                    bus.post(new ElementPaused(elementInfo.getElement()));
                } else {
                    bus.post(new ElementDeleted(elementInfo.getElement()));
                }
            }
        };

        // A single-thread executor runs the queued tasks one after another. Each Thread is used
        // only as a Runnable, so its run() executes on the executor's thread and the Thread object
        // itself is never started.
        executor = Executors.newSingleThreadExecutor();
        futures = new ArrayList<>();
        // The pending elements are marked REQUESTED all together before any task is queued.
        List<Element2> downloadRequestElements = getPendingElements();
        if (!downloadRequestElements.isEmpty()) {
            startDownloads(downloadRequestElements);
            for(Element2 element : downloadRequestElements) {
                Runnable run = new DownloadTask2(downloadManager, elementCallback, shelfRepository, context, bus, downloadDir, createUrlResolver(), element, mainHandler(), this);
                Thread thread2 = new Thread(run);
                Future future = executor.submit(thread2);
                futures.add(future);
            }
            // shutdown() stops the executor from accepting new work, but tasks already queued
            // still run in order.
            executor.shutdown();
        } else {
            showToast(R.string.download_summary_alertview_message_succeeded, Toast.LENGTH_LONG);
        }
    }

    private List<Element2> getPendingElements() {
        List<Element2> downloadRequestElements = new ArrayList<>();

        // With a default target group that has groups, the candidates are that group's ONLINE
        // elements plus the favorites. Otherwise they are all ONLINE elements plus those with
        // updates.
        final TargetGroupSpec defaultTargetGroup = localization.getTargetGroups().getDefaultTargetGroup();
        if ((defaultTargetGroup != null) && (defaultTargetGroup.getGroupList() != null) && !defaultTargetGroup.getGroupList().isEmpty()) {
            downloadRequestElements.addAll(shelfRepository.getTargetGroupElementsByStatus(DownloadStatus.ONLINE));
            downloadRequestElements.addAll(shelfRepository.getFavorites());
        } else {
            downloadRequestElements.addAll(shelfRepository.getElementsByStatus(DownloadStatus.ONLINE));
            downloadRequestElements.addAll(shelfRepository.getElementsWithUpdates());
        }

        // keep only purchased, unlocked, non-group elements whose type may be downloaded
        Iterator<Element2> iterator = downloadRequestElements.iterator();
        while (iterator.hasNext()) {
            Element2 element = iterator.next();
            if (!element.getType().hasFlagTwo()
                    && element.isPurchased() && element.getType() != ElementType.GROUP && !element.isLocked()) {
                continue;
            }
            iterator.remove();
        }
        return downloadRequestElements;
    }

    /**
     * Resets each element to REQUESTED with download id 0 and passes it to deleteElement(element,
     * null, false); a null or empty list does nothing.
     */
    private void startDownloads(List<Element2> downloadRequestElements) {
        if (downloadRequestElements != null && downloadRequestElements.size() > 0) {
            for (Element2 requestElement : downloadRequestElements) {
                requestElement.setDownloadStatus(DownloadStatus.REQUESTED);
                requestElement.setDownloadId(0L);

              shelfRepository.deleteElement(requestElement, null, false);
            }
        }
    }

    private void showToast(final int messageRes, final int duration) {
        // Toasts are posted to the current activity's UI thread so callers on worker threads can
        // use this too.
        application.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, messageRes, duration)
                        .show();
            }
        });
    }

    /**
     * An ElementSelected event on the bus counts as that element's download being interrupted, and
     * it takes the same path as any other result.
     */
    @Subscribe
    public void onDownloadCancelled(ElementSelected elementSelected) {
        onResult(DownloadResult.INTERRUPTED, elementSelected.getElement());
    }
}
