// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the layout-parameter
// helpers (matchParent, wrapContent, margin).
package org.jetbrains.anko;

import android.view.ViewGroup;

public final class CustomLayoutPropertiesKt {
    private CustomLayoutPropertiesKt() {
    }

    public static int getMatchParent() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static int getWrapContent() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Sets the same margin on all four sides.
     */
    public static void setMargin(ViewGroup.MarginLayoutParams params, int margin) {
        params.leftMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
    }
}
