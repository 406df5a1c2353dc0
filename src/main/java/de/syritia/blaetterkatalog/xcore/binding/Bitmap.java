/*
 * Wraps an Android bitmap as a Picasso load target, recording its size when one arrives and an
 * error flag and code when loading fails. A loader fills it through onBitmapLoaded or
 * setNativeBitmap. On failure it asks the FileLoader, if one was given along with the URL, for a
 * code tied to that URL, and otherwise falls back to -1. Callers check available() or hasError()
 * before reading the width, height or native bitmap.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.logging.Logger;

public class Bitmap implements Target {

    /**
     * Code stored when the cause of a failure cannot be worked out from the loader.
     */
    private static final int ERROR_UNKNOWN = -1;
    boolean _error;
    android.graphics.Bitmap _nativeBitmap = null;
    int _width;
    int _height;
    int _errorCode = 0;

    FileLoader _fileLoader;
    String _url;

    public Bitmap() {
        _error = false;
        _errorCode = 0;
    }

    /**
     * Takes the size straight from the given bitmap, so the argument must not be null; the error
     * fields keep their defaults of false and 0.
     */
    public Bitmap(android.graphics.Bitmap bitmap) {
        _nativeBitmap = bitmap;
        _width = _nativeBitmap.getWidth();
        _height = _nativeBitmap.getHeight();
    }

    public Bitmap(String URL) {
        _error = false;
        _errorCode = 0;

        _url = URL;
    }

    public Bitmap(String URL, FileLoader fl) {
        _error = false;
        _errorCode = 0;

        _url = URL;
        _fileLoader = fl;
    }

    /**
     * Width and height are cached here and nowhere else, so the size getters return 0 until a
     * bitmap has been set.
     */
    public void setNativeBitmap(android.graphics.Bitmap nb) {
        _nativeBitmap = nb;
        _width = _nativeBitmap.getWidth();
        _height = _nativeBitmap.getHeight();
    }

    public android.graphics.Bitmap getNativeBitmap() {
        return _nativeBitmap;
    }

    public boolean hasError() {
        return _error;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public void setErrorCode(int errorCode) {
        _errorCode = errorCode;
    }

    public boolean available() {
        return (_nativeBitmap != null);
    }

    /**
     * Drops only the reference; the cached width and height stay, so available(), not the size,
     * tells whether a bitmap is held.
     */
    public void free() {
        if (_nativeBitmap != null) {
            _nativeBitmap = null;
        }
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

    @Override
    public void onBitmapLoaded(android.graphics.Bitmap bitmap, Picasso.LoadedFrom from) {
        setNativeBitmap(bitmap);
    }

    public void setError() {
        _error = true;
        _errorCode = ERROR_UNKNOWN;
    }

    @Override
    public void onBitmapFailed(Exception errorException, Drawable errorDrawable) {
        Logger.debug("Bitmap Cancellation from Xcore");
        _error = true;
        // A loader code of 0 counts as undetermined, so a URL the loader has no code for yields -1
        // rather than 0.
        if (canDetermineError())
            _errorCode = _fileLoader.getErrorCodeForUrl(_url);
        else
            _errorCode = ERROR_UNKNOWN;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * True only with a URL, a loader and a nonzero code for that URL; the loader is queried again
     * when the code is stored.
     */
    private boolean canDetermineError() {
        return _url != null && _fileLoader != null && _fileLoader.getErrorCodeForUrl(_url) != 0;
    }
}
