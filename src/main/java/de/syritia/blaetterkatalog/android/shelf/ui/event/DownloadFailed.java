/*
 * Immutable event pairing the element whose download failed with the throwable behind it. Only the
 * element has a getter.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.event;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public final class DownloadFailed {
    private final Element2 element;
    private final Throwable cause;

    public DownloadFailed(Element2 element, Throwable cause) {
        this.element = element;
        this.cause = cause;
    }

    public final Element2 getElement() {
        return this.element;
    }
}
