package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;

/**
 * Sends the download control's current status to the presenter on each tap. Nothing is cached, so
 * every tap reflects the latest setStatus call.
 */
final class EditionDownloadClick extends c.e.b.j implements c.e.a.b_2 {
    @Override
    public Object a(Object view) {
        this.onClick((View) view);
        return c.p.a;
    }

    final EditionDownloadControl control;
    final EditionDetailUi ui;

    public final void onClick(View view) {
        ShelfElementPresenter presenter = this.ui.getPresenter();
        EditionDownloadControl.Status status = this.control.getStatus();
        presenter.onDownloadStatus(status);
    }

    EditionDownloadClick(EditionDownloadControl control, EditionDetailUi ui) {
        super(1);
        this.control = control;
        this.ui = ui;
    }
}
