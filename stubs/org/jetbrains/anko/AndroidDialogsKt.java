// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the alert(...) functions
// that start an AlertBuilder for a Context.
package org.jetbrains.anko;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AndroidDialogsKt {
    private AndroidDialogsKt() {
    }

    /**
     * An alert with the given message and title (a null title shows none), configured by init
     * when init is not null. The alert is shown only by the returned builder's show().
     */
    public static AlertBuilder<DialogInterface> alert(Context ctx, CharSequence message, CharSequence title,
            Function1<? super AlertBuilder<DialogInterface>, Unit> init) {
        AlertBuilder<DialogInterface> builder = new AlertBuilder<>(ctx, title, message);
        if (init != null) {
            init.invoke(builder);
        }
        return builder;
    }

    /**
     * An alert with no title or message yet, configured by init.
     */
    public static AlertBuilder<DialogInterface> alert(Context ctx, Function1<? super AlertBuilder<DialogInterface>, Unit> init) {
        AlertBuilder<DialogInterface> builder = new AlertBuilder<>(ctx, null, null);
        init.invoke(builder);
        return builder;
    }
}
