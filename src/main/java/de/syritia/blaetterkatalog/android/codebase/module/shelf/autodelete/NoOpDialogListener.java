/*
 * Kotlin function object of arity one that showDeleteDialog uses as its postpone button handler;
 * invoking it casts the argument to DialogInterface, does nothing with it and returns Unit.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpDialogListener extends Lambda implements Function1 {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public Object invoke(Object object) {
        onDismiss((DialogInterface) object);
        return Unit.INSTANCE;
    }

    NoOpDialogListener() {
        super(1);
    }

    public final void onDismiss(DialogInterface it) {
        // Deletion is postponed, nothing to do here.
    }
}
