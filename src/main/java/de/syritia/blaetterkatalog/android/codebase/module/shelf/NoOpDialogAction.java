package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.DialogInterface;

import c.p;

/* Action of the negative button of the delete confirmation dialog; it does nothing. */
final class NoOpDialogAction extends c.e.b.j implements c.e.a.b_2 {
 
    /**
     * Holds no state, so one shared instance serves every delete dialog.
     */
    public static final NoOpDialogAction INSTANCE = new NoOpDialogAction();


    @Override
    public Object a(Object o) {
        invoke((DialogInterface) o);
        return p.a;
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
