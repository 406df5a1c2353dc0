// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the dimension helpers
// that turn dp values and dimension resources into pixels.
package org.jetbrains.anko;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionsKt {
    private DimensionsKt() {
    }

    /**
     * Density-independent pixels to pixels, from the Context's display metrics; the fraction is
     * dropped.
     */
    public static int dip(Context ctx, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.getResources().getDisplayMetrics());
    }

    /**
     * A dimension resource in pixels, as Resources.getDimensionPixelSize gives it.
     */
    public static int dimen(Context ctx, int resource) {
        return ctx.getResources().getDimensionPixelSize(resource);
    }
}
