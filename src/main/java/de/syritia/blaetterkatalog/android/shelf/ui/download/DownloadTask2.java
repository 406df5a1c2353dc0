/*
 * Starts one download of a shelf element through Android's DownloadManager. run resolves the
 * element's URL and refuses elements already DOWNLOADING or URLs already queued. It then builds
 * the request, checks free space, applies the Wi-Fi-only setting and hands the request to
 * EnqueueTask on the thread pool. EnqueueTask enqueues it and stores the download id. If the
 * repository still shows REQUESTED, it marks the element DOWNLOADING, adds it to the shared
 * activeDownloads list and starts DownloadStarter. Refusals and failures reach the ElementCallback
 * through the handler as ElementInfo items; a missing URL, low space and connection errors are
 * also reported to DownloadController as FAILED.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter.ElementCallback;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ConnectionException;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ShelfErrorException;
import com.squareup.otto.Bus;
import app.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static app.logging.Logger.verbose;
import static app.logging.Logger.warn;

public class DownloadTask2 implements Runnable {

    /**
     * Set to true by EnqueueTask once activeDownloads holds two or more elements.
     */
    public static boolean queueFull = false;

    final DownloadManager downloadManager;

    final ShelfRepository shelfRepository;

    private final ElementCallback listener;

    private final Context context;

    final Bus bus;

    private final File downloadDir;

    private final EditionUrlResolver urlResolver;

    /**
     * Replaced by a fresh copy in updateState and updateDownloadId, so later steps see the latest
     * status and download id.
     */
    Element2 element;

    private final Handler handler;

    final DownloadController statusListener;

    /**
     * Shared by all tasks behind a synchronized wrapper; EnqueueTask adds each element whose
     * download it started.
     */
    public static List<Element2> activeDownloads = Collections.synchronizedList(new ArrayList<Element2>());

    public DownloadTask2(final DownloadManager downloadManager,
            final ElementCallback listener,
            final ShelfRepository shelfRepository,
            final Context context,
            final Bus bus,
            final File downloadDir,
            final EditionUrlResolver urlResolver,
            final Element2 element,
            final Handler handler,
            final DownloadController statusListener) {
        this.downloadManager = downloadManager;
        this.listener = listener;
        this.shelfRepository = shelfRepository;
        this.context = context;
        this.bus = bus;
        this.downloadDir = downloadDir;
        this.urlResolver = urlResolver;
        this.element = element;
        this.handler = handler;
        this.statusListener = statusListener;
    }


    @Override
    public void run() {
        try {
            // An element already marked DOWNLOADING is refused without reporting a result to
            // statusListener.
            if (element.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                warn("Attempting to start while file was already downloading.");
                notifyListener(new UnavailableEditionSource(element));
                return;
            }
            Uri editionUrl = null;
            // Video, PDF and office files use a direct URI, and catalogs use a resolved edition
            // URI. Any other type leaves the URL null, which buildRequest turns into
            // ShelfErrorException BK40005, and so into FAILED plus InvalidUrlItem.
            switch (element.getType()) {
                case VIDEO:
                    editionUrl = urlResolver.getDirectUri(element);
                    break;
                case PDF:
                    editionUrl = urlResolver.getDirectUri(element);
                    break;
                case OFFICE:
                    editionUrl = urlResolver.getDirectUri(element);
                    break;
                case CATALOG:
                    editionUrl = urlResolver.resolveEditionUri(element);
                    break;
                default:
                    break;
            }

            if (isAlreadyDownloading(editionUrl)) {
                warn("Attempting to start while file was already downloading.");
                notifyListener(new UnavailableEditionSource(element));
                return;
            }
            // The request is built before the space check, so a null URL fails here, before
            // hasEnoughSpaceFor would call toString on it.
            DownloadManager.Request request = buildRequest(element, editionUrl);
            if (!hasEnoughSpaceFor(editionUrl)) {
                statusListener.onResult(DownloadResult.FAILED, element);
                notifyListener(new LowSpaceEditionSource(element));
                return;
            }
            applyNetworkPolicy(request);
            // Enqueueing runs on a pool thread; run returns without waiting for it.
            new EnqueueTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } catch (ShelfErrorException e) {
            Logger.info(e, "Could not read correct URL");
            statusListener.onResult(DownloadResult.FAILED, element);
            notifyListener(new InvalidUrlItem(e, element));
        } catch (ConnectionException e) {
            Logger.info(e, "There is no internet connection available. Ignore this");
            statusListener.onResult(DownloadResult.FAILED, element);
            notifyListener(new NoEditionSource(element));
        }
    }

    private Boolean isAlreadyDownloading(final Uri requestedURL) {
        if (downloadManager == null || requestedURL == null) {
            return Boolean.FALSE;
        }
        // The status constants are bit flags, so OR-ing them matches pending, running and paused
        // downloads.
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor cur = downloadManager.query(query);
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            String downloadedURL = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_URI));
            // Only an exact match of the URI strings counts; the cursor is closed on both the
            // match and the no-match path.
            if (downloadedURL.equals(requestedURL.toString())) {
                verbose("Comparing URI: '%s' to '%s'.", downloadedURL, requestedURL.toString());
                cur.close();
                return Boolean.TRUE;
            }
        }
        cur.close();
        return Boolean.FALSE;
    }

    private boolean hasEnoughSpaceFor(final Uri editionUrl) {
        // Sends a request for the file to read its content length; when offline, or when the
        // request fails, the check passes.
        if (NetworkUtils.isOnline(context)) {
            OkHttpClient okHttpClient = OkHttpClientProvider.INSTANCE.getClient(null);
            Request request = new Request.Builder().url(editionUrl.toString()).build();
            try {
                Response httpResponse = okHttpClient.newCall(request).execute();
                long contentLength = httpResponse.body().contentLength();
                httpResponse.body().close();
                // Requires 2.5 times the file size. Example: a 100 MB file needs more than 250 MB
                // free in downloadDir. An unknown length of -1 gives -2.5, which any free space
                // passes.
                return hasEnoughSpace(downloadDir.getAbsolutePath(), contentLength * 2.5);
            } catch (final IOException e) {
                Logger.info(e, "Could not check required space");
                return Boolean.TRUE;
            }
        }
        return Boolean.TRUE;
    }

    private boolean hasEnoughSpace(String path, double requiredSize) {
        StatFs statFs = new StatFs(path);
        // The block size is widened to long before multiplying, so 4096-byte blocks times
        // 1,000,000 free blocks give 4,096,000,000 instead of overflowing int.
        long bytesAvailable = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        Logger.debug("bytes in %s available %s. Needed %f", path, Long.toString(bytesAvailable), requiredSize);
        return bytesAvailable > requiredSize;
    }

    void updateState(final Element2 element, final DownloadStatus newStatus) {
        Element2 newElement = element.copy();
        newElement.setDownloadStatus(newStatus);
        // Same pattern as updateDownloadId: one field is changed on a copy, the copy goes to
        // deleteElement, and the copy becomes this.element.
        shelfRepository.deleteElement(newElement, null, false);
        this.element = newElement;
    }

    void updateDownloadId(final Element2 element, final long downloadId) {
        Element2 copy = element.copy();
        copy.setDownloadId(downloadId);
        shelfRepository.deleteElement(copy, null, false);
        this.element = copy;
    }

    private DownloadManager.Request buildRequest(final Element2 element, Uri editionUrl) throws ShelfErrorException {
        if (editionUrl == null) {
            throw new ShelfErrorException(ErrorCode.BK40005);
        }
        DownloadManager.Request request = new DownloadManager.Request(editionUrl);
        request.setVisibleInDownloadsUi(Boolean.FALSE);
        request.setDescription(element.getDescription());
        request.setTitle(element.getName());
        // The download is hidden from the system downloads UI. The file goes to the external files
        // folder "downloadedCatalog" under the element name, not to downloadDir, which only the
        // space check uses.
        request.setDestinationUri(Uri.fromFile(new File(getDownloadDir(), element.getName())));
        return request;
    }

    private File getDownloadDir() {
        return context.getExternalFilesDir("downloadedCatalog");
    }

    private void applyNetworkPolicy(final DownloadManager.Request request) {
        SharedPreferences preferences = context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        // When the Wi-Fi-only setting is on, DownloadManager holds the download until Wi-Fi is
        // available. The toast only informs the user, and the request is still enqueued.
        if (preferences.getBoolean(context.getString(R.string.settings_wlan_only), Boolean.FALSE)) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            if (!NetworkUtils.isWifiConnected(context)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.download_wifi_only, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }

    void notifyListener(final ElementInfo elementInfo) {
        if (listener != null) {
            // Listener calls are posted to handler so they run on its thread; a null listener
            // makes this a no-op.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onElementInfo(elementInfo);
                }
            });
        }
    }

    public class EnqueueTask extends AsyncTask<DownloadManager.Request, Integer, Boolean> {

        DownloadManager.Request request;

        EnqueueCallback callback;

        @Override
        protected Boolean doInBackground(DownloadManager.Request... params) {
            return enqueueRequest(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onEnqueueFinished(result);
        }

        protected Boolean enqueueRequest(DownloadManager.Request... params) {
            Boolean finished = false;
            // A cancelled task skips enqueueing but still calls the callback and returns false.
            if (!isCancelled()) {
                verbose("Enqueing download.");
                request = params[0];
                long id = downloadManager.enqueue(request);
                // The id is stored first, so DownloadRemover's RemoveTask, which polls the
                // repository for a non-zero id, can cancel this download.
                updateDownloadId(element, id);
                // Reads the stored status: REQUESTED means nobody cancelled while the request was
                // being built. Otherwise the download stays enqueued with its id stored, but it is
                // not tracked or started here.
                if (shelfRepository.getElementByName(element.getIdentifier()).getDownloadStatus() == DownloadStatus.REQUESTED) {
                    // This adds the copy holding the new id, made before updateState replaces
                    // element with a DOWNLOADING copy.
                    activeDownloads.add(element);
                    updateState(element, DownloadStatus.DOWNLOADING);
                    DownloadStarter.start(downloadManager, element, bus);
                    notifyListener(new DownloadTask(element));
                    if (activeDownloads.size() >= 2) {
                        queueFull = true;
                    }
                    verbose("Enqueing finished.");
                    finished = true;
                } else {
                    verbose("No need to enqueue element. Has already been cancelled.");
                }
            } else {
                verbose("No need to enqueue element. Has already been cancelled.");
            }
            // The callback runs whether or not the download was started.
            if (callback != null) {
                callback.onEnqueued();
            }
            return finished;
        }

        /**
         * Does nothing here; a subclass can override it to act on the main thread after
         * enqueueing.
         */
        protected void onEnqueueFinished(Boolean result) {
        }

    }

    public interface EnqueueCallback {
        void onEnqueued();
    }

}
