// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the attach-state listener
// whose window attach and detach callbacks are Kotlin functions.
package org.jetbrains.anko.sdk15.listeners;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Calls the function set for each event with the view; an event with no function set is ignored.
 */
public class __View_OnAttachStateChangeListener implements View.OnAttachStateChangeListener {
    private Function1<? super View, Unit> onAttached;
    private Function1<? super View, Unit> onDetached;

    public void onViewAttachedToWindow(Function1<? super View, Unit> listener) {
        this.onAttached = listener;
    }

    public void onViewDetachedFromWindow(Function1<? super View, Unit> listener) {
        this.onDetached = listener;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        Function1<? super View, Unit> listener = this.onAttached;
        if (listener != null) {
            listener.invoke(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        Function1<? super View, Unit> listener = this.onDetached;
        if (listener != null) {
            listener.invoke(view);
        }
    }
}
