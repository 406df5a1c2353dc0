/*
 * Presents elements, optionally reporting their ElementInfo through a callback, and offers
 * refresh, clear and stop operations.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public interface ElementPresenter {
    interface ElementCallback {
        void onElementInfo(ElementInfo info);
    }

    void refresh();

    void present(Element2 element);

    void present(Element2 element, ElementCallback elementCallback);

    void clear();

    void stop();
}
