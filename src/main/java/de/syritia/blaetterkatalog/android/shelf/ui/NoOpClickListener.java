/*
 * Click function that does nothing, used to make the progress overlay consume taps.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

/** Consumes clicks on the progress overlay without doing anything. */
final class NoOpClickListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * One stateless instance serves every use.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public Object invoke(Object view) {
        this.onClick((View) view);
        return kotlin.Unit.INSTANCE;
    }

    public final void onClick(View view) {
    }

    NoOpClickListener() {
        super(1);
    }
}
