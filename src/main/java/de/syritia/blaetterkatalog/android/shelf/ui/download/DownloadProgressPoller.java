/*
 * Polls DownloadManager on its own thread for one element's download and posts progress events on
 * the bus until the download leaves the pending or running state. run() repeats a query filtered
 * by the element's download id, and pollStatus decides from the first row whether to continue,
 * sleeping 100 ms between polls. postProgress turns byte counts into a fraction and posts only
 * changed values.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;
import android.database.Cursor;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadProgress;
import timber.log.Timber;

import java.math.BigDecimal;

public class DownloadProgressPoller implements Runnable {

    private final Element2 element;
    private final DownloadManager downloadManager;
    private final Bus bus;
    /**
     * Last byte count posted. It starts at 0, so a download with no bytes yet posts nothing.
     */
    private long lastProgress = 0L;

    public DownloadProgressPoller(final Element2 element, final DownloadManager manager, final Bus bus) {
        this.element = element;
        this.downloadManager = manager;
        this.bus = bus;
    }

    @Override
    public void run() {
        final DownloadManager.Query q = new DownloadManager.Query();
        // The download id is read once, when run starts.
        q.setFilterById(element.getDownloadId());

        Boolean keepPolling = Boolean.TRUE;

        while (keepPolling) {
            Cursor cursor = downloadManager.query(q);
            keepPolling = pollStatus(cursor);
            // Each iteration opens and closes its own cursor.
            cursor.close();
        }
    }

    private Boolean pollStatus(Cursor cursor) {
        // An empty result ends polling, and so does any status other than pending or running.
        if (cursor.moveToFirst()) {
            final long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            final long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    postProgress(soFar, totalSize);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and polling continues.
                        Timber.v(e, "Could not sleep long enough");
                    }
                    return Boolean.TRUE;
                default:
                    return Boolean.FALSE;
            }
        }
        return Boolean.FALSE;
    }

    private void postProgress(long soFar, long totalSize) {
        //only report new values
        if (totalSize > 0 && soFar != lastProgress) {
            lastProgress = soFar;

            // The fraction of the total is rounded half up to 6 decimals, giving a value from 0 to
            // 1: 512 of 2048 bytes gives 0.25. An unknown total of 0 or less posts nothing.
            final float percent = new BigDecimal(soFar).divide(
                    new BigDecimal(totalSize),
                    6,
                    BigDecimal.ROUND_HALF_UP)
                    .floatValue();
            // The event is posted from the polling thread, not the main thread.
            bus.post(new DownloadProgress(element, percent, soFar, totalSize));
        }
    }
}
