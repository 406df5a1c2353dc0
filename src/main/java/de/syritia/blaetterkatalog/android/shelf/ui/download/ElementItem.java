/*
 * Base for ElementInfo results that carry the shelf element they refer to; subclasses supply
 * isCurrent and getKey, and the element is fixed at construction.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementInfo;

public abstract class ElementItem implements ElementInfo {

    private final Element2 element;

    protected ElementItem(final Element2 element) {
        this.element = element;
    }

    @Override
    public Element2 getElement() {
        return element;
    }

}
