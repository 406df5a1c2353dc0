/*
 * Reads properties from the app's assets instead of the file system, reusing FileProperties'
 * loading by overriding openStream.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

class AssetProperties extends FileProperties {
    private final AssetManager assets;

    public AssetProperties(final AssetManager assets, final String filename) {
        super(filename);
        this.assets = assets;
    }

    @Override
    protected InputStream openStream() throws IOException {
        // Uses only the last path segment: "a/b.properties" opens asset "b.properties".
        return assets.open(getFileName());
    }
}
