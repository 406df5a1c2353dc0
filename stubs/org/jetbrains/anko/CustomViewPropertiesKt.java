// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the view property that
// sets a TextView's text colour from a colour resource.
package org.jetbrains.anko;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

public final class CustomViewPropertiesKt {
    private CustomViewPropertiesKt() {
    }

    /**
     * Resolves the colour resource against the view's own Context (and so its theme) and sets it.
     */
    @SuppressWarnings("deprecation")
    public static void setTextColorResource(TextView view, int colorId) {
        Context ctx = view.getContext();
        int color = Build.VERSION.SDK_INT >= 23 ? ctx.getColor(colorId) : ctx.getResources().getColor(colorId);
        view.setTextColor(color);
    }
}
