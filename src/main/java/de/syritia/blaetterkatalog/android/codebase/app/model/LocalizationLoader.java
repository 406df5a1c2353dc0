/*
 * Keeps the unpacked localization files in localizationDir in step with the newer of the bundled
 * asset "localization.zip" and a copy on a server. reset compares the version in the server's
 * plist with a local version derived from settings and the directory. It then extracts either the
 * downloaded zip or the asset into the directory. After a successful extraction it stores the
 * version used under "localization.version", commits and reloads the settings, and reloads the
 * localization settings. Sorting among other Sortable items uses only the fixed priority.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import app.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class LocalizationLoader implements Sortable {

    private final Settings settings;
    /**
     * Target of extraction; reset may delete it recursively before extracting again, so anything
     * else kept inside is lost.
     */
    private final File localizationDir;
    private final Context context;
    private final LocalizationSettings localization;

    public LocalizationLoader(
        Context context,
        Settings settings,
        File localizationDir,
        LocalizationSettings localization) {
        this.context = context;
        this.settings = settings;
        this.localizationDir = localizationDir;
        this.localization = localization;
    }

    @Override
    public void reset() {
        // Set on every branch; only true lets the version be recorded and the settings reloaded.
        final boolean unzipped;
        int remoteVersion = this.fetchRemoteVersion();
        int localVersion = this.getLocalVersion();
        Logger.debug("Version on Server: '%d'. Version on Device: '%d'.", remoteVersion, localVersion);
        // Both helpers return -1 when they cannot tell, so max picks whichever is known. Remote 5
        // and local 3 give 5 and a download. Remote -1 and local 3 give 3 and the local branches.
        // Both -1 skip everything.
        int maxVersion = Math.max(remoteVersion, localVersion);
        if (maxVersion > 0) {
            // Remote is newer or the local version is unknown. The directory is removed before the
            // download, so if fetching or extracting fails, unzip leaves an empty directory and
            // the stored version stays unchanged for the next reset to compare again.
            if (maxVersion != localVersion) {
                Logger.info("Loading localization data from server.");
                if (localizationDir.isDirectory()) {
                    Logger.info("Deleting localization - directory.");
                    IoUtils.deleteDirectory(localizationDir);
                }
                URL url = null;
                try {
                    url = new URL(settings.getStringOrDefault("localization.url", null));
                } catch (MalformedURLException e) {
                    Logger.error("Can't create url to remote localization.zip location: '%s'.", e.getMessage());
                }
                // A malformed URL leaves url null; openStream then returns null and unzip reports
                // false.
                unzipped = this.unzip(this.openStream(url));
            } else if (!localizationDir.isDirectory()) {
                Logger.info("Unzipping localization.zip from a local resource.");
                InputStream stream = null;
                try {
                    stream = this.context.getResources().getAssets().open("localization.zip");
                } catch (IOException e) {
                    Logger.error("Error opening input-stream on local localization.zip");
                }
                unzipped = this.unzip(stream);
            } else {
                String initialVersion = this.settings.getStringOrDefault("localization.version.initial", null);
                String currentVersion = this.settings.getStringOrDefault("localization.version", null);
                int initial = initialVersion == null ? 0 : Integer.parseInt(initialVersion);
                int current = currentVersion == null ? 0 : Integer.parseInt(currentVersion);
                if (initial > current && current > 0) {
                    Logger.info("Local localization-update detected. Updating localization-data locally.");
                    if (localizationDir.isDirectory()) {
                        Logger.info("Deleting current localization directory");
                        IoUtils.deleteDirectory(localizationDir);
                    }
                    Logger.info("Loading of localization data was successful. Updating localization.version: '%d'", maxVersion);
                    InputStream stream = null;
                    try {
                        stream = this.context.getResources().getAssets().open("localization.zip");
                    } catch (IOException e) {
                        Logger.error("Error opening input-stream on local localization.zip");
                    }
                    unzipped = this.unzip(stream);
                } else {
                    Logger.info("Localization.zip already unzipped. No action required.");
                    unzipped = false;
                }
            }
        } else {
            Logger.error("Unable to setup localization - data. An error occured.");
            unzipped = false;
        }

        // Only here is "localization.version" written, as a decimal string; it is committed to
        // shared preferences before either reload runs.
        if (unzipped) {
            Logger.info("Localization - Data has been updated successfully. Updating localization.version: '%d'.", maxVersion);
            settings.put("localization.version", Integer.valueOf(maxVersion).toString(), Settings.Storage.SHARED_PREFS);
            settings.commit();
            settings.reload();
            localization.reload();
        }
    }

    @Override
    public String getName2() {
        return "Localization";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Orders by priority alone, ascending; an argument that is not a Sortable makes the cast throw
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return this.compareVersion((Sortable) another);
    }

    public int compareVersion(Sortable another) {
        return Integer.valueOf(getPriority()).compareTo(another.getPriority());
    }

    /**
     * Derives the installed version from "localization.version" (current) and
     * "localization.version.initial" (bundled), both defaulting to 0. The current version counts
     * only if it is at least the initial one and the directory exists. Otherwise the initial
     * version counts if the asset can be opened, and -1 means unknown. Initial 3 and current 5
     * with the directory give 5, or 3 without it. Initial 4 and current 2 give 4. A non-numeric
     * value makes parseInt throw.
     */
    private int getLocalVersion() {
        String initialVersion = this.settings.getStringOrDefault("localization.version.initial", null);
        String currentVersion = this.settings.getStringOrDefault("localization.version", null);
        int initial = initialVersion == null ? 0 : Integer.parseInt(initialVersion);
        int current = currentVersion == null ? 0 : Integer.parseInt(currentVersion);
        int compare = Math.max(initial, current);
        if (compare == 0) {
            Logger.error("Can't determine local localization version. Neither initial-version nor current-version are set.");
            return -1;
        }
        if (compare == current) {
            if (!localizationDir.isDirectory()) {
                Logger.warn("Configuration says that the installed localization.zip should be the current version. Can't find the localization folder.");
                compare = -1;
            }
        } else {
            compare = -1;
        }
        if (compare == -1) {
            // fall back to the initial version if the packaged zip is present
            InputStream bundledLocalizationZip = null;
            try {
                // Opened only to prove the asset exists; it is closed again in finally.
                bundledLocalizationZip = this.context.getResources().getAssets().open("localization.zip");
                compare = initial;
            } catch (IOException e) {
                Logger.error("Configuration says that the packaged localization.zip should be the current version. Packaged localization.zip missing");
                compare = -1;
            } finally {
                IoUtils.closeQuietly(bundledLocalizationZip);
            }
        }

        return compare;
    }

    /**
     * Requests the plist at "localization.update_url" and returns its "version" entry. The result
     * is -1 when the setting is unset, the request fails, the status is not 200, the body is empty
     * or the XML can't be parsed.
     */
    private int fetchRemoteVersion() {
        OkHttpClient client = OkHttpClientProvider.instance.getClient(null);
        String url = this.settings.getStringOrDefault("localization.update_url", null);
        int result = -1;
        if (url != null) {
            Request request = new Request.Builder().url(url).build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
                // The body is read fully and closed before the status is checked, so it is closed
                // whatever the status.
                String responseString = response.body().string();
                Util.closeQuietly(response.body());
                // response.request() is the request OkHttp finally sent, so an answer reached
                // through a redirect is ignored just like a non-200 one.
                if (response.code() == 200 && response.request().url().equals(request.url())) {
                    if (!responseString.isEmpty()) {
                        // remove utf bom
                        responseString = responseString.replaceFirst("\uFEFF", "").trim();
                        // The plist root is expected to be a dictionary whose "version" entry is
                        // an integer.
                        HashMap localizationPlist = (HashMap) Plist.objectFromXml(responseString);
                        result = (Integer) localizationPlist.get("version");
                    }
                }
            } catch (IOException e) {
                Logger.error("Error requesting remote localization version: '%s'.", e.getMessage());
            } catch (XmlParseException e) {
                Logger.error(e, "Unable to parse update - plist.");
            }
        } else {
            Logger.error("Can' retrieve localization-version from server: 'localization.update_url' not set.");
        }

        return result;
    }

    /**
     * Extracts each file entry of the stream into localizationDir and returns true only if all of
     * them were written. The directory is created first, even when the stream is null, in which
     * case false follows. Any IOException stops extraction and returns false, leaving files
     * already written in place.
     */
    private boolean unzip(InputStream zippedConfig) {
        if ((localizationDir.exists() && localizationDir.isDirectory()) || localizationDir.mkdirs()) {
            if (zippedConfig == null) {
                return false;
            }

            ZipInputStream stream = new ZipInputStream(new BufferedInputStream(zippedConfig));
            BufferedOutputStream outputStream = null;
            OutputStream out = null;
            ZipEntry entry;
            try {
                while ((entry = stream.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }

                    // Its length also sizes the BufferedOutputStream below.
                    byte data[] = new byte[2048];

                    // Backslashes become slashes so such entries land in subdirectories instead of
                    // file names containing backslashes.
                    String fileName = entry.getName().replace("\\", "/");
                    File f = new File(localizationDir, fileName);
                    // An entry such as "../x" resolves outside the directory and aborts the whole
                    // extraction.
                    if (!isInsideLocalizationDir(f)) {
                        throw new IOException("Entry '" + fileName + "' lies outside of the localization directory.");
                    }
                    boolean parentDirExist = f.getParentFile().isDirectory() || f.getParentFile().mkdirs();
                    if (!parentDirExist) {
                        throw new IOException("Parent-Directory for '" + fileName + "' could not be created.");
                    }
                    out = new FileOutputStream(f);
                    outputStream = new BufferedOutputStream(out, data.length);
                    int count = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // archive, so this copies exactly one file.
                    while ((count = stream.read(data, 0, data.length)) != -1) {
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                    // Closed per entry; the finally block only matters for the streams of an entry
                    // interrupted by an exception.
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger.error("An error occured while streaming zip-content: '%s'.", e.getMessage());
                return false;
            } finally {
                // Closing the source here means callers hand over ownership of the stream.
                IoUtils.closeQuietly(zippedConfig);
                IoUtils.closeQuietly(stream);
                IoUtils.closeQuietly(outputStream);
                IoUtils.closeQuietly(out);
            }
            return true;
        } else {
            Logger.error("Target-Directory for unzipped localization.zip does not exist and could not be created.");
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator is
     * appended so that a sibling such as "/data/loc2" is not accepted as inside "/data/loc".
     */
    private boolean isInsideLocalizationDir(File file) throws IOException {
        String base = localizationDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Accepts only a URL or an Android asset stream, told apart by runtime class name; anything
     * else, or null, gives null. For a URL it performs a blocking GET and returns the live body
     * stream on a 2xx response. The caller must close that stream, which unzip does in its finally
     * block.
     */
    private InputStream openStream(Object from) {
        InputStream inputStream = null;
        if (from != null) {
            String className = from.getClass().getName();
            if (className.equals("java.net.URL")) {
                Request request = new Request.Builder().url(from.toString()).build();
                OkHttpClient client = OkHttpClientProvider.instance.getClient(null);

                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        inputStream = response.body().byteStream();
                    } else {
                        // No stream is handed on for a failed response, so its body is closed
                        // here.
                        Util.closeQuietly(response.body());
                        Logger.error("Remote source responded with status: '%d'.", response.code());
                    }
                } catch (IOException e) {
                    Logger.error("Error requesting from remote source: '%s'.", e.getMessage());
                }
            } else if (className.equals("android.content.res.AssetManager$AssetInputStream")) {
                inputStream = (InputStream) from;
            }
        }

        return inputStream;
    }
}
