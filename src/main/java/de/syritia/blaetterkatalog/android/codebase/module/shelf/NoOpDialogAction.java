package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.DialogInterface;

import kotlin.Unit;

/* Action of the negative button of the delete confirmation dialog; it does nothing. */
final class NoOpDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
 
    /**
     * Holds no state, so one shared instance serves every delete dialog.
     */
    public static final NoOpDialogAction INSTANCE = new NoOpDialogAction();


    @Override
    public Object invoke(Object o) {
        invoke((DialogInterface) o);
        return Unit.INSTANCE;
    }

 
    NoOpDialogAction() {
        super(1);
    }


    /**
     * Left empty on purpose: the button needs an action object, but pressing it performs nothing.
     */
    public final void invoke(DialogInterface it) {
    }

}
