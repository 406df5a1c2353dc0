/*
 * Converts dp values to whole pixels for the current display density.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Whole pixels for the given dp value, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to nearest, so 3dp at density 1.5 gives 4.5 and thus 5px.
        return Math.round(DisplayUtils.dpToPx(dp, context.getResources().getDisplayMetrics()));
    }
}
