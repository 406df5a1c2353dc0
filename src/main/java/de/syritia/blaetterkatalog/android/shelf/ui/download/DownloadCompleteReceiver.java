/*
 * Reacts to DownloadManager completion broadcasts for shelf elements and finishes each element
 * according to its type. onReceive finds the element by download id, and handleDownloadCompleted
 * reads the element's status row. A successful video, PDF or office file is moved into a
 * per-element folder under downloadDir, while a catalog is handed to the unzipper. The unzip
 * outcome comes back later on the bus to unzipSuccess or unzipFailure, which the constructor's bus
 * registration makes possible. Results are reported to the DownloadController, handed to the
 * repository through updateElement and announced with bus events, and after a reported success the
 * cover image is fetched asynchronously into extractDir.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.http.FileNames;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementCancelled;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementQueued;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementRemoved;
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadFailed;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementRef;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * This class is responsible for handling download complete intents.
 * <p/>
 * It will act differently depending on the type of download that has completed.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * Receives a SUCCESSFUL or FAILED result through onResult for the elements handled here.
     */
    private final DownloadController statusTracker;
    final Bus bus;
    /**
     * Parent of the per-element target folders built by targetDir.
     */
    private final File downloadDir;
    private final ShelfRepository repository;
    private final Context context;
    final CoverImageLoader unzipService;
    private final CatalogUnzipper extractor;
    /**
     * Supplies the resolved title used for office file extensions and as the argument for the
     * target folder name.
     */
    final ShelfTitleResolver storage;
    /**
     * Folder the cover images are written to, one file per element identifier.
     */
    final File extractDir;

    public DownloadCompleteReceiver(DownloadController statusTracker, Bus bus, File downloadDir, ShelfRepository repository, File extractDir, Context context, CoverImageLoader unzipService, CatalogUnzipper extractor, ShelfTitleResolver storage) {
        this.statusTracker = statusTracker;
        this.bus = bus;
        this.downloadDir = downloadDir;
        this.extractDir = extractDir;
        this.repository = repository;
        this.context = context;
        this.unzipService = unzipService;
        this.extractor = extractor;
        this.storage = storage;
        // Registration happens at construction, so the unzip result handlers receive events as
        // soon as the receiver exists.
        bus.register(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.v("received download complete event.");

        // get download and its shelf info
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // Broadcasts with any other action are ignored.
            return;
        }

        // A missing download id extra defaults to 0 and is looked up like any other id. If the
        // lookup returns null, the broadcast is dropped.
        final Long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        final Element2 element = repository.getElementById(downloadId);
        if (element != null) {
            handleDownloadCompleted(element.copy(), context, downloadId);
        }
    }

    private void handleDownloadCompleted(final Element2 element, final Context context, final Long downloadId) {
        final android.app.DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (element == null) {
            Timber.v("Could not find an element with download id %s.", Long.toString(downloadId));
            manager.remove(downloadId);
            return;
        }

        final DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);

        // Only the first row is read, and the cursor is closed in finally even when handling
        // throws.
        final Cursor cursor = manager.query(q);
        try {
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Any status other than successful or failed leaves the element unchanged.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {

                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                Uri localUri = Uri.parse(uri);
                Timber.d("Element with id %s downloaded to %s", element.getIdentifier(), localUri);
                // The path of the local URI names the downloaded file that the type handlers move
                // or unzip.
                downloadSuccessful(element.copy(), new File(localUri.getPath()));

            } else if (status == DownloadManager.STATUS_FAILED) {
                Timber.i("Download failed. Reason: %d.", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                failDownload(element);
            }
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * Marks an element as not downloaded after a failure. The controller is told first, then the
     * element is passed to updateElement and an ElementDeleted event is posted. The same element
     * is returned so callers can use it as their result.
     */
    Element2 failDownload(final Element2 element) {
        // if an update is available, reset the status to DOWNLOADED instead of ONLINE
        statusTracker.onResult(DownloadResult.FAILED, element);
        if (element.isUpdateAvailable()) {
            updateElement(element, DownloadStatus.DOWNLOADED, DownloadResult.FAILED);
        } else {
            updateElement(element, DownloadStatus.ONLINE, DownloadResult.FAILED);
        }
        bus.post(new ElementDeleted(element));
        return element;
    }

    /**
     * Updates an element with the provided information
     *
     * @param element  element to be updated
     * @param status   new status
     * @param download download result
     */
    void updateElement(Element2 element, DownloadStatus status, DownloadResult download) {
        // Every call clears the download id to 0 and records the current version as downloaded,
        // even on failure. Only a successful result stamps the download date. Only a successful
        // DOWNLOADED status clears the update flag, so EXTRACTING keeps that flag until the unzip
        // result arrives. The element is then handed to repository.deleteElement with null and
        // false.
        element.setDownloadStatus(status);
        element.setDownloadId(0L);
        element.setDownloadedVersion(element.getVersion());
        if(download == DownloadResult.SUCCESSFUL) {
            element.setDownloadedDate(new Date(System.currentTimeMillis()));
            if(status == DownloadStatus.DOWNLOADED){
                element.setUpdateAvailable(Boolean.FALSE);
            }
        }
        repository.deleteElement(element, null, false);
    }

    private void downloadSuccessful(Element2 element, File originFile) {

        Timber.d("Download success of %s.", element.getIdentifier());

        // Catalogs report no result here. Their SUCCESSFUL or FAILED result is sent later by the
        // unzip handlers.
        switch (element.getType()) {
            case VIDEO: {
                element = moveToTarget(element, originFile, "video.mp4");
                statusTracker.onResult(DownloadResult.SUCCESSFUL, element);
            }
            break;
            case PDF: {
                element = moveToTarget(element, originFile, "document.pdf");
                statusTracker.onResult(DownloadResult.SUCCESSFUL, element);
            }
            break;
            case CATALOG: {
                extractCatalog(element, originFile);
            }
            break;
            case OFFICE: {
                element = moveOfficeDocument(element, originFile);
                statusTracker.onResult(DownloadResult.SUCCESSFUL, element);
            }
            break;
            default:
                // An unhandled element type throws out of the broadcast handling.
                throw new RuntimeException("Unknown element-type: '" + element.getType().name() + "' in downloadSuccessful.");
        }
        // Runs after the switch for every handled type, using the element returned by the move
        // where there is one.
        downloadCover(element);
    }

    private void extractCatalog(final Element2 element, File originFile) {
        // The element is marked EXTRACTING and passed to the repository before unzipping starts.
        // Elements left in that state are later reset to ONLINE by DownloadStatusCorrection.
        updateElement(element, DownloadStatus.EXTRACTING, DownloadResult.SUCCESSFUL);
        bus.post(new ElementQueued(element));
        extractor.unzip(originFile, element.copy());
    }

    @Subscribe
    public void unzipSuccess(ElementRemoved state) {
        // A successful unzip arrives as an ElementRemoved event. The controller is notified before
        // the element is set to DOWNLOADED and ElementCancelled is posted.
        statusTracker.onResult(DownloadResult.SUCCESSFUL, state.getElement());
        updateElement(state.getElement(), DownloadStatus.DOWNLOADED, DownloadResult.SUCCESSFUL);
        bus.post(new ElementCancelled(state.getElement()));
    }

    @Subscribe
    public void unzipFailure(DownloadFailed state) {
        statusTracker.onResult(DownloadResult.FAILED, state.getElement());
        // Clearing the update flag first means a failed unzip always ends ONLINE, whereas
        // failDownload may set DOWNLOADED instead.
        state.getElement().setUpdateAvailable(false);
        updateElement(state.getElement(), DownloadStatus.ONLINE, DownloadResult.FAILED);
        bus.post(new ElementDeleted(state.getElement()));
    }


    private void downloadCover(final Element2 element) {
        // An element without a cover URL gets no cover, and the method returns after a warning.
        if (element == null || element.getCoverUrl() == null || element.getCoverUrl().isEmpty()) {
            Timber.w("Element has no valid configuration to download its cover.");
            return;
        }

        Timber.d("Downloading cover for element: '%s'", element.getName());

        try {
            final Request request = new Request.Builder()
                    .url(element.getCoverUrl())
                    .build();

            // The request runs asynchronously, so both callbacks run off the caller's thread.
            // Failures are only logged.
            OkHttpClientProvider.instance.getClientWithoutCache("download-cover").newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e(e, "Loading cover for downloaded catalog failed.");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink out = null;
                    try {
                        if (!response.isSuccessful()) {
                            Timber.w("Cover download returned status %d.", response.code());
                            return;
                        }
                        // The body is streamed into extractDir under a name derived from the
                        // identifier. ElementRef is posted only after the whole write completes.
                        out = Okio.buffer(Okio.sink(new File(extractDir, FileNames.toFileName(element.getIdentifier()))));
                        out.writeAll(response.body().source());
                        bus.post(new ElementRef(element));
                    } catch (Exception e) {
                        Timber.e(e, "Error writing cover of downloaded catalog to file.");
                    } finally {
                        // The sink and the response are closed on every path, including the early
                        // return for a non-successful status.
                        IoUtils.closeQuietly(out);
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            // Building the request can fail, for example for a malformed URL. Such errors are
            // logged and the cover is skipped.
            Timber.e(e, "Error creating or executing cover-download for downloaded catalog.");
        }
    }

    private Element2 moveToTarget(final Element2 element, File originFile, String targetFileName) {

        // ElementQueued is posted before any file work, so listeners see the element in progress
        // even if the move then fails.
        bus.post(new ElementQueued(element));

        // Later status changes are made on target, while element is only used to name the folder.
        Element2 target = element.copy();

        // A folder left from a previous download is deleted first, so the new file replaces its
        // whole content.
        if (targetDir(element).exists()) {
            IoUtils.delete(targetDir(element));
        }

        if (!targetDir(element).isDirectory()) {
            if (!targetDir(element).mkdirs()) {
                Timber.w("Target directory could not be created.");
                // If the folder cannot be created, the failed element is returned and no rename is
                // attempted.
                return failDownload(target);
            }
        }

        // The downloaded file is renamed into the folder, for example as video.mp4 for a video. On
        // success the element is set to DOWNLOADED and ElementCancelled is posted.
        if (!originFile.renameTo(new File(targetDir(element), targetFileName))) {
            Timber.w("Could not complete file download because file couldn't be moved to target location.");
            target = failDownload(target);
        } else {
            updateElement(target, DownloadStatus.DOWNLOADED, DownloadResult.SUCCESSFUL);
            bus.post(new ElementCancelled(target));
        }
        return target;
    }

    private Element2 moveOfficeDocument(final Element2 element, File originFile) {
        String fileName = storage.resolveTitle(element);
        // The extension comes from the last dot of the resolved title, so "Offer.v2.docx" gives
        // "document.docx".
        return moveToTarget(element, originFile, "document" + fileName.substring(fileName.lastIndexOf(".")));
    }

    File targetDir(final Element2 element) {
        // Folder under downloadDir named by getIdentifierOr with the resolved title as its
        // argument. A single move calls this several times and resolves the title each time.
        return new File(downloadDir, element.getIdentifierOr(storage.resolveTitle(element)));
    }

}
