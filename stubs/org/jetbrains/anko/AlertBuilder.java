// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the AlertBuilder that
// collects an alert's message, icon and buttons and shows it as an android.app.AlertDialog.
package org.jetbrains.anko;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects what the alert shows; show() builds the dialog and shows it. A button's callback gets
 * the dialog it was pressed on, and the dialog is dismissed after the press.
 */
public final class AlertBuilder<D extends DialogInterface> {
    private final Context ctx;
    private final CharSequence title;
    private CharSequence message;
    private int iconResource;
    private String positiveText;
    private Function1<? super DialogInterface, Unit> positiveCallback;
    private String negativeText;
    private Function1<? super DialogInterface, Unit> negativeCallback;

    AlertBuilder(Context ctx, CharSequence title, CharSequence message) {
        if (ctx == null) {
            throw new IllegalArgumentException("An alert needs a Context");
        }
        this.ctx = ctx;
        this.title = title;
        this.message = message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void positiveButton(String buttonText, Function1<? super DialogInterface, Unit> onClicked) {
        this.positiveText = buttonText;
        this.positiveCallback = onClicked;
    }

    public void negativeButton(String buttonText, Function1<? super DialogInterface, Unit> onClicked) {
        this.negativeText = buttonText;
        this.negativeCallback = onClicked;
    }

    @SuppressWarnings("unchecked")
    public D show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
        if (this.title != null) {
            builder.setTitle(this.title);
        }
        if (this.message != null) {
            builder.setMessage(this.message);
        }
        if (this.iconResource != 0) {
            builder.setIcon(this.iconResource);
        }
        if (this.positiveText != null) {
            final Function1<? super DialogInterface, Unit> callback = this.positiveCallback;
            builder.setPositiveButton(this.positiveText, (dialog, which) -> {
                if (callback != null) {
                    callback.invoke(dialog);
                }
            });
        }
        if (this.negativeText != null) {
            final Function1<? super DialogInterface, Unit> callback = this.negativeCallback;
            builder.setNegativeButton(this.negativeText, (dialog, which) -> {
                if (callback != null) {
                    callback.invoke(dialog);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // AndroidDialogsKt, the only place that creates builders, creates them for DialogInterface.
        return (D) dialog;
    }
}
