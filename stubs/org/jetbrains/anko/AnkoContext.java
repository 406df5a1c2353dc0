// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the AnkoContext that a
// UI built in code receives, holding the Context and the owner, and taking the one root view.
package org.jetbrains.anko;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

/**
 * The place a code-built UI adds its root view to. It accepts exactly one view. When created with
 * setContentView true, that view becomes the content view of the Activity it was created for;
 * otherwise the view is only held here, so the caller can attach the returned root itself.
 */
public final class AnkoContext<T> implements ViewManager {
    public static final Companion Companion = new Companion();

    private final Context ctx;
    private final T owner;
    private final boolean setContentView;
    private View view;

    private AnkoContext(Context ctx, T owner, boolean setContentView) {
        if (ctx == null) {
            throw new IllegalArgumentException("AnkoContext needs a Context");
        }
        this.ctx = ctx;
        this.owner = owner;
        this.setContentView = setContentView;
    }

    public Context getCtx() {
        return this.ctx;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            return;
        }
        if (this.view != null) {
            throw new IllegalStateException("AnkoContext for " + this.owner + " already has a root view");
        }
        this.view = view;
        if (params != null) {
            view.setLayoutParams(params);
        }
        if (this.setContentView) {
            if (!(this.ctx instanceof Activity)) {
                throw new IllegalStateException(this.ctx + " is not an Activity, so it has no content view to set");
            }
            ((Activity) this.ctx).setContentView(view);
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("AnkoContext cannot update the layout of its root view");
    }

    @Override
    public void removeView(View view) {
        throw new UnsupportedOperationException("AnkoContext cannot remove its root view");
    }

    /**
     * Creates AnkoContext instances; reached through the static field of the same name.
     */
    public static final class Companion {
        private Companion() {
        }

        public <T> AnkoContext<T> create(Context ctx, T owner, boolean setContentView) {
            return new AnkoContext<>(ctx, owner, setContentView);
        }

        public AnkoContext<Context> create(Context ctx, boolean setContentView) {
            return new AnkoContext<>(ctx, ctx, setContentView);
        }
    }
}
