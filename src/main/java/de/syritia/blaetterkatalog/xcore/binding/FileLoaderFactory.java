package de.syritia.blaetterkatalog.xcore.binding;

import android.net.Uri;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.util.FilenameHelper;

import java.io.File;

public class FileLoaderFactory {

    /**
     * Passed to each new loader when it is created, so changing it affects only loaders created
     * afterwards.
     */
    public static int TIMEOUT_FOR_CATALOG_XML = -1;

    static public FileLoader getFileLoader() {
        return new FileLoaderPicassoOkHttp3(TIMEOUT_FOR_CATALOG_XML);
    }

    /**
     * get the offline file for a url
     *
     * @return null if offline file does not exist
     */
    public static File getOfflineFile(String url) {

        // Without a configured files directory there is no offline storage, so the URL is used
        // instead.
        if (Application.getConfig() == null || Application.getConfig().getFilesDirectory() == null)
            return null;

        // Offline copies sit directly in the files directory under the name derived from the URL.
        final String filename = FilenameHelper.getFileName(url);
        if (filename == null) {
            Log.error("FileLoader", "illegal url " + url);
            return null;
        }
        File offlineFile = new File(Application.getConfig().getFilesDirectory(), filename);
        if (offlineFile.exists() == false)
            offlineFile = null;
        return offlineFile;
    }

    /**
     * create the Uri for an offline file or the URL
     *
     * @return the offline file's Uri if it exists, otherwise the parsed url
     */
    public static Uri getFileUri(String url) {
        final File offlineFile = getOfflineFile(url);
        // Prefers the local copy; otherwise the URL is parsed as given, without checks.
        return offlineFile != null ? Uri.fromFile(offlineFile) : Uri.parse(url);
    }
}
