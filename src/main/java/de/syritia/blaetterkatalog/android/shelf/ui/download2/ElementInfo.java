/*
 * Read view of an element together with a current flag and a key.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public interface ElementInfo {
    boolean isCurrent();

    Element2 getElement();

    String getKey();
}
