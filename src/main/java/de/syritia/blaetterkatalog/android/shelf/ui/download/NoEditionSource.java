/*
 * An ElementItem for an element with no edition. It is never current and has a null key, which
 * callers of getKey must handle.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class NoEditionSource extends ElementItem {
    public NoEditionSource(Element2 element) {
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
