// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the appcompat-v7 factory
// that creates a tint-aware image view.
package org.jetbrains.anko.appcompat.v7;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import kotlin.jvm.functions.Function1;

public final class $$Anko$Factories$AppcompatV7View {
    public static final $$Anko$Factories$AppcompatV7View INSTANCE = new $$Anko$Factories$AppcompatV7View();

    private final Function1<Context, AppCompatImageView> tintedImageView = AppCompatImageView::new;

    private $$Anko$Factories$AppcompatV7View() {
    }

    public Function1<Context, AppCompatImageView> getTINTED_IMAGE_VIEW() {
        return this.tintedImageView;
    }
}
