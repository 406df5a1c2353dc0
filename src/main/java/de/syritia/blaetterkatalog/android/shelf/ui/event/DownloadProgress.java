/*
 * Immutable event reporting how far an element's download has got. The fraction and the byte
 * counts are stored exactly as passed in. Nothing here computes one from the others or checks that
 * they agree, so the publisher must keep them consistent.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.event;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public final class DownloadProgress {
    private final Element2 element;
    private final float progress;
    private final long downloadedBytes;
    private final long totalBytes;

    public DownloadProgress(Element2 element, float progress, long downloadedBytes, long totalBytes) {
        this.element = element;
        // Taken as given. No range is enforced or derived from downloadedBytes and totalBytes.
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public final Element2 getElement() {
        return this.element;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }
}
