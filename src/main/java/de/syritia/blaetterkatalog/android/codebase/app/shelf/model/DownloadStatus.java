/*
 * Download state of an element; ONLINE also serves as the fallback.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Download status code.
 */
public enum DownloadStatus {
    ONLINE, DOWNLOADED, DOWNLOADING, EXTRACTING, REQUESTED;

    /**
     * Matches the exact, case-sensitive constant name, so null or "downloaded" returns ONLINE.
     */
    public static DownloadStatus fromName(final String name) {
        for (DownloadStatus status : DownloadStatus.values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return ONLINE;
    }
}
