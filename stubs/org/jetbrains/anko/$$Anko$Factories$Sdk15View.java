// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the factories that
// create the plain framework views for a Context.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

/**
 * One shared instance whose getters each return the same stored function, which creates a new
 * framework view for the Context given.
 */
public final class $$Anko$Factories$Sdk15View {
    public static final $$Anko$Factories$Sdk15View INSTANCE = new $$Anko$Factories$Sdk15View();

    private final Function1<Context, TextView> textView = TextView::new;
    private final Function1<Context, ImageView> imageView = ImageView::new;
    private final Function1<Context, Button> button = Button::new;
    private final Function1<Context, ProgressBar> progressBar = ProgressBar::new;

    private $$Anko$Factories$Sdk15View() {
    }

    public Function1<Context, TextView> getTEXT_VIEW() {
        return this.textView;
    }

    public Function1<Context, ImageView> getIMAGE_VIEW() {
        return this.imageView;
    }

    public Function1<Context, Button> getBUTTON() {
        return this.button;
    }

    public Function1<Context, ProgressBar> getPROGRESS_BAR() {
        return this.progressBar;
    }
}
