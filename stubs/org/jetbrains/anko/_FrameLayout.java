// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the FrameLayout that the
// FRAME_LAYOUT factory creates.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.FrameLayout;

public class _FrameLayout extends FrameLayout {
    public _FrameLayout(Context ctx) {
        super(ctx);
    }
}
