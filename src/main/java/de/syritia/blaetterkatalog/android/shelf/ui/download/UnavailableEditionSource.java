package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

/**
 * An ElementItem for an unavailable edition. It is never current and has a null key. Its protected
 * constructor limits creation to the package and subclasses.
 */
public class UnavailableEditionSource extends ElementItem {
    protected UnavailableEditionSource(Element2 element) {
        super(element);
    }

    @Override
    public boolean isCurrent() {
        return false;
    }

    @Override
    public String getKey() {
        return null;
    }
}
