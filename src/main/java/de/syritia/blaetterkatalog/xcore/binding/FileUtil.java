package de.syritia.blaetterkatalog.xcore.binding;

import java.io.File;

public class FileUtil {
    /**
     * Gets a value indicating whether the given file url is an offline
     * file which is not existing/downloaded.
     *
     * @param url
     *            The full file url.
     * @return Returns a boolean value.
     */
    public static boolean isOfflineAndNotExisting(String url) {
        boolean isOffline = !url.startsWith("http://") && !url.startsWith("https://");
        boolean fileExists = false;
        if (isOffline) {
            final File file = FileLoaderFactory.getOfflineFile(url);
            fileExists = file != null;
        }

        // True only for an offline URL with no offline file found.
        return !fileExists && isOffline;
    }
}
