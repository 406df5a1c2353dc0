package de.syritia.blaetterkatalog.android.codebase.app.http;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Conversions between dp and pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Pixels for the given dp value; at a density of 2, 60dp gives 120px.
     */
    public static float dpToPx(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Same as {@link #dpToPx(float, DisplayMetrics)}.
     */
    public static float applyDimension(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    /**
     * The dp value for the given pixels; at a density of 2, 1600px gives 800dp.
     */
    public static float pxToDp(int px, DisplayMetrics metrics) {
        return px / metrics.density;
    }
}
