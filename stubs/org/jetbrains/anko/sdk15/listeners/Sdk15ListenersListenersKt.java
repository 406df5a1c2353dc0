// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the listener helper that
// registers a View.OnAttachStateChangeListener configured with Kotlin function callbacks.
package org.jetbrains.anko.sdk15.listeners;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Sdk15ListenersListenersKt {
    private Sdk15ListenersListenersKt() {
    }

    /**
     * Lets init choose the attach and detach callbacks, then registers them on the view.
     */
    public static void onAttachStateChangeListener(View view,
            Function1<? super __View_OnAttachStateChangeListener, Unit> init) {
        __View_OnAttachStateChangeListener listener = new __View_OnAttachStateChangeListener();
        init.invoke(listener);
        view.addOnAttachStateChangeListener(listener);
    }
}
