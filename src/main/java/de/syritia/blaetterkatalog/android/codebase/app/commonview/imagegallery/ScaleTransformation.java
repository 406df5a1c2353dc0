/*
 * Picasso transformation that resizes a bitmap to a fixed width or height while keeping its aspect
 * ratio. It recycles the source whenever a new bitmap is produced.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * ScaleTransformation
 * ---------------------
 * Scale the image to a given maximum dimension, preserving aspect ratio.
 *
 */
public class ScaleTransformation implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public ScaleTransformation(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final int width;
        final int height;
        // Landscape images take maxWidth, and square or portrait images take maxHeight. For
        // example, 400x200 with maxWidth 100 becomes 100x50. Smaller images get enlarged too.
        if (source.getWidth() > source.getHeight()) {
            width = maxWidth;
            height = (int) (width * ((double)source.getHeight() / source.getWidth()));
        } else {
            height = maxHeight;
            width = (int) (height * ((double)source.getWidth() / source.getHeight()));
        }
        final Bitmap result = Bitmap.createScaledBitmap(source, width, height, false);
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The cache key depends only on the limits, such as 100x80, so transformations with equal
        // limits share cached results.
        return maxWidth + "x" + maxHeight;
    }
}
