/*
 * An ElementItem for an element that lacks storage space. It is never current and always carries
 * the fixed key "notenoughspace".
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

/**
 * Indicates that there is not enough space.
 */
public class LowSpaceEditionSource extends ElementItem {
    public LowSpaceEditionSource(Element2 element) {
        super(element);
    }

    @Override
    public boolean isCurrent() {
        // Boolean.FALSE is auto-unboxed to the primitive false.
        return Boolean.FALSE;
    }

    @Override
    public String getKey() {
        return "notenoughspace";
    }
}
