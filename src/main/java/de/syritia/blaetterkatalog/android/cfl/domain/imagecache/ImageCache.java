package de.syritia.blaetterkatalog.android.cfl.domain.imagecache;

import android.graphics.Bitmap;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Images by address, loaded once and kept on disk.
 */
public interface ImageCache {

    Single<Bitmap> loadBitmap(String url, int quality);

    Single<File> loadFile(String url);

    Completable evict(Object entry);
}
