package de.syritia.blaetterkatalog.android.shelf.ui.download;

/**
 * Result of a download task, used by DownloadController.
 */
public enum DownloadResult {

    /**
     * Task finished successfully.
     */
    SUCCESSFUL,

    /**
     * Task failed.
     */
    FAILED,

    /**
     * Task was interrupted.
     */
    INTERRUPTED

}
