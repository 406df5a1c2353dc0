// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the RelativeLayout that
// the RELATIVE_LAYOUT factory creates.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.RelativeLayout;

public class _RelativeLayout extends RelativeLayout {
    public _RelativeLayout(Context ctx) {
        super(ctx);
    }
}
