// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the factories that
// create the layouts that views can be added to.
package org.jetbrains.anko;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class $$Anko$Factories$Sdk15ViewGroup {
    public static final $$Anko$Factories$Sdk15ViewGroup INSTANCE = new $$Anko$Factories$Sdk15ViewGroup();

    private final Function1<Context, _RelativeLayout> relativeLayout = _RelativeLayout::new;
    private final Function1<Context, _FrameLayout> frameLayout = _FrameLayout::new;

    private $$Anko$Factories$Sdk15ViewGroup() {
    }

    public Function1<Context, _RelativeLayout> getRELATIVE_LAYOUT() {
        return this.relativeLayout;
    }

    public Function1<Context, _FrameLayout> getFRAME_LAYOUT() {
        return this.frameLayout;
    }
}
