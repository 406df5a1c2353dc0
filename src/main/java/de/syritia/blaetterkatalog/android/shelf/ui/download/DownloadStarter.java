/*
 * Starts progress polling for an element's download on a new thread.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public final class DownloadStarter {

    /**
     * Each call creates another thread and returns at once.
     */
    public static void start(final android.app.DownloadManager manager, final Element2 element, final Bus bus) {
        new Thread(new DownloadProgressPoller(element, manager, bus)).start();
    }
}
