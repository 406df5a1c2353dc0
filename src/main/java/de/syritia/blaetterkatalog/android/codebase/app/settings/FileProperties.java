/*
 * Loads a UTF-8 properties file into memory and answers key lookups from it. Subclasses change
 * where the bytes come from by overriding openStream. Call load before any lookup, because hasKey
 * stays false until properties exists.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import timber.log.Timber;

class FileProperties implements PropertySource {
    private final File file;
    private Properties properties;

    public FileProperties(final String file) {
        this.file = new File(file);
    }

    public FileProperties(final File file) {
        this.file = file;
    }

    @Override
    public void load() {
        // Each call replaces the held properties. A missing file or an IOException leaves an empty
        // set, not the earlier one.
        properties = new Properties();
        InputStream stream = null;
        InputStreamReader reader = null;
        try {
            stream = openStream();
            if (stream != null) {
                reader = createReader(stream);
                properties.load(reader);
            }
        } catch (final IOException e) {
            Timber.e(e, "Can't load properties file '%s'.", file.getPath());
            properties = new Properties();
        } finally {
            // Both are closed here because an exception can leave either one null or only the
            // stream opened.
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(reader);
        }

    }

    protected InputStream openStream() throws IOException {
        InputStream stream = null;

        if (file != null && file.exists()) {
            stream = new FileInputStream(file);
        } else {
            Timber.d("Can't load properties file '%s'.", file.getPath());
        }
        return stream;
    }

    protected InputStreamReader createReader(final InputStream stream) throws UnsupportedEncodingException {
        // A Reader lets Properties decode UTF-8. Loading from the raw stream would use ISO-8859-1.
        return new InputStreamReader(stream, "UTF-8");
    }

    protected String getFileName() {
        return file.getName();
    }

    @Override
    public boolean hasKey(final String key) {
        return properties != null && properties.containsKey(key);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        String result = defaultValue;

        if (hasKey(key)) {
            result = properties.getProperty(key, defaultValue);
        }
        return result;
    }
}
