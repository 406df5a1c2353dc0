/*
 * Keeps bitmaps as PNG files in one directory, each named after its key plus ".png", so that
 * store, exists, load and getFile all find a key's file through fileFor. Writes run at once on the
 * caller's thread and throw IOException on failure. Reads come back as Singles whose work runs
 * only on subscription, so a Single created before a store still sees the stored file.
 */
package de.syritia.blaetterkatalog.android.cfl.data.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.syritia.blaetterkatalog.android.cfl.data.realm.exception.CacheException;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.BitmapCache;

import okhttp3.internal.Util;

public class ImageFileCache implements BitmapCache {

    final File directory;

    public ImageFileCache(File directory) {
        this.directory = directory;
    }

    /**
     * Loads and decodes the bitmap found for the given key.
     * @param key The bitmap id to load.
     * @return A Single containing the bitmap or a CacheException if an error occurred.
     */
    @Override
    public Single<Bitmap> load(final String key) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) {
                // A missing file or a null key ends the Single with an error instead of trying to
                // decode.
                if (!exists(key)) {
                    emitter.onError(new CacheException("null"));
                    return;
                }

                try {
                    Bitmap image = BitmapFactory.decodeFile(fileFor(key).getAbsolutePath(), null);
                    emitter.onSuccess(image);
                } catch (IllegalArgumentException ex) {
                    emitter.onError(new CacheException(key, ex));
                }
            }
        });
    }

    @Override
    public void store(String resourceId, Bitmap image) throws IOException {
        File file = fileFor(resourceId);
        // An existing file is reused and overwritten; a new file is created only when none exists,
        // and a failed creation is reported as IOException.
        if (!file.isFile() && !file.createNewFile()) {
            throw new IOException("Image-File could not be created.");
        }

        // Save image..
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            // The stream is closed even when compress throws, and errors from closing are
            // swallowed, so a failed close is never reported to the caller.
            Util.closeQuietly(stream);
        }
    }

    public boolean exists(String resourceId) {
        if (resourceId == null) {
            return false;
        }

        File file = fileFor(resourceId);
        return file.exists() && file.isFile();
    }

    /**
     * Returns the cached File-handle for the given resourceId.
     * @param resourceId The resource-id to load the file from.
     * @return A Single containing the file.
     */
    @Override
    public Single<File> getFile(final String resourceId) {
        return Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(SingleEmitter<File> emitter) {
                if (!exists(resourceId)) {
                    emitter.onError(new IllegalArgumentException("Not cache-file found for cache-id: '" + resourceId + "'."));
                } else {
                    emitter.onSuccess(fileFor(resourceId));
                }
            }
        });
    }

    /**
     * Key "page1" maps to the file page1.png inside directory; the key is appended unchanged.
     */
    File fileFor(String key) {
        return new File(directory, key + ".png");
    }
}
