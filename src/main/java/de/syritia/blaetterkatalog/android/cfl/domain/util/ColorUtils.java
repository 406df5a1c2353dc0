/*
 * Converts between dp and pixels through DisplayUtils with the given context's display metrics,
 * rounding each result to a whole number.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.util;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;

/**
 * dp/pixel conversions with the context's display metrics, rounded to whole pixels.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        // Math.round rounds halves up: 2.5 gives 3, and -2.5 gives -2.
        return Math.round(DisplayUtils.dpToPx(dp, context.getResources().getDisplayMetrics()));
    }

    public static int pxToDp(int px, Context context) {
        return Math.round(DisplayUtils.pxToDp(px, context.getResources().getDisplayMetrics()));
    }
}
