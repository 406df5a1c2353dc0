package de.syritia.blaetterkatalog.android.codebase.app.commonview;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Read from R.bool.isTablet, which the sw600dp resources set to true.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Whole pixels for the given dp value, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(DisplayUtils.dpToPx(dp, context.getResources().getDisplayMetrics()));
    }
}
