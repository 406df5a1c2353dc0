package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementInfo;

/**
 * Base for element infos that only carry the element they describe.
 */
public abstract class ElementItem implements ElementInfo {

    private final Element element;

    protected ElementItem(final Element element) {
        this.element = element;
    }

    @Override
    public Element getElement() {
        return element;
    }

}
