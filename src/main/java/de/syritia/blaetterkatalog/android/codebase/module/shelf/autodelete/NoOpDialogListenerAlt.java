/*
 * Same do-nothing arity-one function as NoOpDialogListener, used instead as the postpone button
 * handler of showDeleteDialogWithoutCallback; it returns Unit and leaves every download untouched.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpDialogListenerAlt extends Lambda implements Function1 {
    public static final NoOpDialogListenerAlt INSTANCE = new NoOpDialogListenerAlt();

    @Override
    public Object invoke(Object object) {
        onDismiss((DialogInterface) object);
        return Unit.INSTANCE;
    }

    NoOpDialogListenerAlt() {
        super(1);
    }

    public final void onDismiss(DialogInterface it) {
        // Deletion is postponed, nothing to do here.
    }
}
