/*
 * Stands in for the device's download service, which Robolectric doesn't run: a Robolectric
 * shadow of android.app.DownloadManager. enqueue fetches the request's URI over HTTP on its own
 * thread into the request's destination file; query answers a cursor with the id, URI, status,
 * reason, bytes so far, total size and local URI; remove stops a download and deletes its file;
 * a finished download (successful or failed) sends ACTION_DOWNLOAD_COMPLETE with EXTRA_DOWNLOAD_ID
 * to the application on the main looper. A failed fetch reports its HTTP code or
 * ERROR_HTTP_DATA_ERROR / ERROR_FILE_ERROR as the reason.
 */
package com.bririlin.tecdoc;

import android.app.ActivityThread;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Implements(DownloadManager.class)
public class ShadowDownloadManager {

    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI,
            DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_LOCAL_URI};

    /** All downloads of the process by id, shared by every DownloadManager instance. */
    private static final Map<Long, Download> downloads = new TreeMap<>();

    private static long lastId = 0;

    @Resetter
    public static void reset() {
        synchronized (downloads) {
            downloads.clear();
            lastId = 0;
        }
    }

    /**
     * Only the request's URI and destination are read, so its headers, allowed network types and
     * notification settings are ignored, whereas DownloadManager sends those headers and waits for
     * an allowed network; a request with no destination lands in the app's cache dir as
     * download-<id>, not in the system's download cache.
     */
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        Application application = ActivityThread.currentApplication();
        Uri destination = ReflectionHelpers.getField(request, "mDestinationUri");
        Download download;
        synchronized (downloads) {
            long id = ++lastId;
            File file = destination != null ? new File(destination.getPath())
                    : new File(application.getCacheDir(), "download-" + id);
            download = new Download(id, ReflectionHelpers.<Uri>getField(request, "mUri"), file, application);
            downloads.put(id, download);
        }
        Thread thread = new Thread(download, "DownloadManager-" + download.id);
        thread.setDaemon(true);
        thread.start();
        return download.id;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        Integer statusFlags = ReflectionHelpers.getField(query, "mStatusFlags");
        List<Download> rows = new ArrayList<>();
        synchronized (downloads) {
            if (ids == null) {
                rows.addAll(downloads.values());
            } else {
                for (long id : ids) {
                    if (downloads.containsKey(id)) {
                        rows.add(downloads.get(id));
                    }
                }
            }
        }
        // The cursor holds only these seven columns, while DownloadManager's also has title,
        // description, media type and last-modified time, so asking for one of those by name fails
        // here.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Download download : rows) {
            int status = download.status;
            if (statusFlags == null || (statusFlags & status) != 0) {
                cursor.addRow(new Object[]{download.id, download.uri.toString(), status, download.reason,
                        download.bytesSoFar, download.totalSize, Uri.fromFile(download.file).toString()});
            }
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            Download download;
            synchronized (downloads) {
                download = downloads.remove(id);
            }
            if (download != null) {
                removed++;
                download.file.delete();
            }
        }
        return removed;
    }

    /** One download: its row, and the fetch that runs on its own thread. */
    private static final class Download implements Runnable {

        final long id;
        final Uri uri;
        final File file;
        final Application application;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile int reason = 0;
        volatile long bytesSoFar = 0;
        volatile long totalSize = -1;

        Download(long id, Uri uri, File file, Application application) {
            this.id = id;
            this.uri = uri;
            this.file = file;
            this.application = application;
        }

        private boolean active() {
            synchronized (downloads) {
                return downloads.get(id) == this;
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    finish(DownloadManager.STATUS_FAILED,
                            code >= 400 && code < 600 ? code : DownloadManager.ERROR_UNHANDLED_HTTP_CODE);
                    return;
                }
                totalSize = connection.getContentLengthLong();
                status = DownloadManager.STATUS_RUNNING;
                file.getParentFile().mkdirs();
                OutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    finish(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_FILE_ERROR);
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream closing = out) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1 && active(); ) {
                        closing.write(buffer, 0, n);
                        bytesSoFar += n;
                    }
                }
                if (totalSize < 0) {
                    totalSize = bytesSoFar;
                }
                finish(DownloadManager.STATUS_SUCCESSFUL, 0);
            } catch (IOException e) {
                // Any I/O failure ends the download at once as failed, while DownloadManager
                // instead pauses a download after a network error and retries it later.
                finish(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // A download removed while it ran leaves no file behind.
                if (!active()) {
                    file.delete();
                }
            }
        }

        private void finish(int finalStatus, int finalReason) {
            if (!active()) {
                return;
            }
            reason = finalReason;
            status = finalStatus;
            final Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(application.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (active()) {
                        application.sendBroadcast(intent);
                    }
                }
            });
        }
    }
}
