/*
 * Immutable event naming an element whose download was paused. It holds only that reference, with
 * no null check.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.event;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public final class ElementPaused {
    private final Element2 element;

    public ElementPaused(Element2 element) {
        this.element = element;
    }

    public final Element2 getElement() {
        return this.element;
    }
}
