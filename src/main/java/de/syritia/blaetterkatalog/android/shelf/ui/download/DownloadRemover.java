/*
 * Removes downloaded shelf elements in two ways, chosen by which onElementChanged overload is
 * called. The one-argument form works on a new thread. It stops any known download and resets a
 * copy of the element to ONLINE with no download id or date, and may clear the purchase flag for
 * catalogs. It then deletes the cover, hands the copy to shelfRepository.deleteElement, posts
 * ElementDownloaded and finally deletes the element's download folder. The two-argument form only
 * cancels a pending download through RemoveTask: it waits up to 15 seconds for a download id to
 * appear in the repository, then resets the element's status on the main thread and may post
 * ElementSelected.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.http.FileNames;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDownloaded;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementSelected;
import com.squareup.otto.Bus;

import java.io.File;

import static app.logging.Logger.info;
import static app.logging.Logger.verbose;
import static app.logging.Logger.warn;

public class DownloadRemover implements ShelfElementListener {

    private final DownloadManager downloadManager;

    private final ShelfRepository shelfRepository;

    private final Bus bus;

    private final File downloadDir;

    private final File coverDir;

    private final BkApplication settings;

    public DownloadRemover(final DownloadManager downloadManager, final ShelfRepository shelfRepository, final Bus bus,
            final File downloadDir, final File coverDir,
            final BkApplication settings) {
        this.downloadManager = downloadManager;
        this.shelfRepository = shelfRepository;
        this.bus = bus;
        this.downloadDir = downloadDir;
        this.coverDir = coverDir;
        this.settings = settings;
    }

    @Override
    public void onElementChanged(final Element2 element) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                info("Deleting download of element %s", element.getIdentifier());
                // An id of 0 means no download is known, so nothing is stopped. The stop is done
                // directly here, so it posts no ElementSelected.
                if (0 != element.getDownloadId()) {
                    downloadManager.remove(element.getDownloadId());
                }
                Element2 copy = element.copy();
                copy.setDownloadStatus(DownloadStatus.ONLINE);
                copy.setUpdateAvailable(false);
                copy.setDownloadedDate(null);
                copy.setDownloadId(0L);
                // For a catalog the purchased flag stays as it is when the catalog has no
                // products, or when any product is single retail with transaction id "1";
                // otherwise it is cleared. Example: two products, neither single retail, leave
                // purchased false, so setPurchased(false) runs.
                if (copy.getType().equals(ElementType.CATALOG)) {
                    boolean purchased = false;
                    Catalog singleCatalog = (Catalog) copy;
                    if (singleCatalog.getProducts().size() > 0) {
                        for (Product product : ((Catalog) copy).getProducts()) {
                            if (product.isSingleRetail() && product.getTransactionId().equals("1")) {
                                purchased = true;
                            }
                        }
                    } else {
                        purchased = true;
                    }
                    if (!purchased) {
                        copy.setPurchased(false);
                    }
                }
                removeCover(copy);
                // The folder under downloadDir is named by getIdentifierOr with the catalog URL as
                // argument. It is removed last, after ElementDownloaded has been posted.
                File subDir = new File(downloadDir, (copy.getIdentifierOr(((Element2) copy).getCatUrl())));
                // This path passes the current activity and true, while RemoveTask's path passes
                // null and false.
                shelfRepository.deleteElement(copy, settings.getCurrentActivity(), true);
                bus.post(new ElementDownloaded(copy));
                IoUtils.deleteRecursive(subDir);
            }
        }).start();
    }

    @Override
    public void onElementChanged(Element2 forElement, Boolean shouldNotify) {
        info("Stopping download of element %s with download id %s", forElement.getIdentifier(), Long.toString(forElement.getDownloadId()));
        // The request carries the element as it was at call time; onRemoved later works on a copy
        // of that same object, not on a fresh repository read.
        new RemoveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RemovalRequest(forElement, shouldNotify));
    }

    /**
     * Deletes the cover file only when the identifier and coverDir are both set and the file
     * exists; a failed delete is only logged.
     */
    void removeCover(final Element2 element) {
        if (element.getIdentifier() != null && null != coverDir) {
            final File coverFile = new File(coverDir, FileNames.coverFileName(element.getIdentifier()));
            if (coverFile.isFile()) {
                if (!coverFile.delete()) {
                    warn("Can't remove cover for element: '%s'.", element.getIdentifier());
                }
            }
        }
    }

    /**
     * Pairs the element with the flag that decides whether onRemoved posts ElementSelected.
     */
    private class RemovalRequest {

        private final Element2 element;

        private final Boolean notifyUi;

        RemovalRequest(final Element2 element, final Boolean notifyUi) {
            this.element = element;
            this.notifyUi = notifyUi;
        }

        private Element2 getElement() {
            return element;
        }

        private Boolean shouldNotify() {
            return notifyUi;
        }

    }

    private class RemoveTask extends AsyncTask<RemovalRequest, Integer, Boolean> {

        /**
         * Set in removeDownload on the background thread and read in onRemoved on the main thread;
         * AsyncTask runs the two in that order.
         */
        private RemovalRequest request;

        @Override
        protected Boolean doInBackground(final RemovalRequest... params) {
            return removeDownload(params);
        }

        @Override
        protected void onPostExecute(final Boolean removed) {
            onRemoved(removed);
        }

        protected Boolean removeDownload(final RemovalRequest... params) {
            Boolean removed = false;
            request = params[0];
            final long NUM = 15000L;
            // Example: with id 0 the loop checks the repository about every 1.5 s, roughly ten
            // times within 15 s. The first non-zero id, such as one stored by DownloadTask2 after
            // enqueueing, is removed and ends the loop. If none appears, nothing is removed and
            // false is returned.
            if (request.getElement().getDownloadId() == 0) {
                // The download id may not be stored yet; poll for it until the timeout.
                long currentTime = System.currentTimeMillis();
                while (null != shelfRepository && (System.currentTimeMillis() - currentTime) < NUM) {
                    long downloadId = shelfRepository.getElementByName(request.getElement().getIdentifier()).getDownloadId();
                    if (downloadId == 0) {
                        verbose("No download-id for element yet set. Queing removal.");
                        try {
                            Thread.sleep(1500L);
                        } catch (final InterruptedException e) {
                            // An interrupt only prints the trace; polling goes on until the
                            // timeout.
                            e.printStackTrace();
                        }
                    } else {
                        verbose("Finally removing: %s", Long.toString(downloadId));
                        downloadManager.remove(downloadId);
                        removed = true;
                        break;
                    }
                }
            } else {
                verbose("Download id already present. Removing: %s", Long.toString(request.getElement().getDownloadId()));
                downloadManager.remove(request.getElement().getDownloadId());
                removed = true;
            }
            return removed;
        }

        protected void onRemoved(final Boolean removed) {
            // This runs whatever removeDownload returned, so after a timeout the element is still
            // reset although no download was removed.
            if (request != null) {
                Element2 element = request.getElement().copy();
                removeCover(element);
                // With an update available the status goes back to DOWNLOADED; otherwise it goes
                // back to ONLINE.
                if (element.isUpdateAvailable()) {
                    element.setDownloadStatus(DownloadStatus.DOWNLOADED);
                } else {
                    element.setDownloadStatus(DownloadStatus.ONLINE);
                }
                // Id 0 marks the element as having no download, which onElementChanged and
                // removeDownload rely on.
                element.setDownloadId(0L);
                shelfRepository.deleteElement(element, null, false);
                if (request.shouldNotify()) {
                    bus.post(new ElementSelected(element));
                }
            }
        }

    }

}
