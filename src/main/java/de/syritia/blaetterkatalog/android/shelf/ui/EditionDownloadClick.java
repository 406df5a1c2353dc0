/*
 * Click handler for the download control: on each tap it reads the control's current status and
 * passes it to the presenter's onDownloadStatus, so the action depends on the status last set by
 * EditionDetailUi's callbacks.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;

final class EditionDownloadClick extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object view) {
        this.onClick((View) view);
        return kotlin.Unit.INSTANCE;
    }

    final EditionDownloadControl control;
    final EditionDetailUi ui;

    public final void onClick(View view) {
        ShelfElementPresenter presenter = this.ui.getPresenter();
        EditionDownloadControl.Status status = this.control.getStatus();
        presenter.onDownloadStatus(status);
    }

    EditionDownloadClick(EditionDownloadControl control, EditionDetailUi ui) {
        // Arity 1 for the Kotlin Lambda base class, matching Function1.
        super(1);
        this.control = control;
        this.ui = ui;
    }
}
