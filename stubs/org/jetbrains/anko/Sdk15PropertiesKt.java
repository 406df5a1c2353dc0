// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the write-only view
// properties (lines, backgroundResource, backgroundColor).
package org.jetbrains.anko;

import android.view.View;
import android.widget.TextView;

public final class Sdk15PropertiesKt {
    private Sdk15PropertiesKt() {
    }

    public static void setLines(TextView view, int lines) {
        view.setLines(lines);
    }

    public static void setBackgroundResource(View view, int resource) {
        view.setBackgroundResource(resource);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
