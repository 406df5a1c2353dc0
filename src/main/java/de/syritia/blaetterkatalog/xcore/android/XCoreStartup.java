/*
 * Creates the catalog engine from a base location. A null base yields null; otherwise the base
 * selects online or offline mode, the files directory in the config is adjusted, and the engine
 * loads the chosen URL.
 */
package de.syritia.blaetterkatalog.xcore.android;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class XCoreStartup {

    private final static String LOG_TAG = "XCoreStartup";

    public static Application startup(String base, ApplicationConfig applicationConfig) {
        if (base == null) {
            Log.error(LOG_TAG, "fatal error base missing");
            return null;
        }

        String url = XCoreStartup.detectUrlsAndDirectories(base, applicationConfig);
        Application xCore = new Application(applicationConfig);

        xCore.loadCatalog(url);

        return xCore;
    }

    private static String detectUrlsAndDirectories(String base, ApplicationConfig appConfig) {
        // Anything starting with "http", including https, and anything not starting with "/" is
        // treated as online; only absolute paths select offline. For example, "/data/cat" sets the
        // files directory to "/data/cat/blaetterkatalog/blaetterkatalog/" and loads "/".
        if (base.startsWith("http")) {
            return XCoreStartup.getBaseUrlFromOnline(base, appConfig);
        } else if (base.startsWith("/")) {
            return XCoreStartup.getBaseUrlFromOffline(base, appConfig);
        } else {
            return XCoreStartup.getBaseUrlFromOnline(base, appConfig);
        }
    }

    /**
     * Points the files directory at the local catalog below the given base path.
     */
    private static String getBaseUrlFromOffline(String baseUrl, ApplicationConfig appConfig) {
        appConfig.setFilesDirectory(baseUrl + "/blaetterkatalog/blaetterkatalog/");
        return "/";
    }

    private static String getBaseUrlFromOnline(String baseUrl, ApplicationConfig appConfig) {
        appConfig.setFilesDirectory(null);
        return baseUrl;
    }
}
