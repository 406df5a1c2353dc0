/*
 * Callback contract for reporting that an element was chosen, downloaded, deleted, updated or
 * favorited, each call passing the affected element.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public interface ElementListener {

    void onElementChosen(Element2 element);

    void onElementDownloaded(Element2 element);

    void onElementDeleted(Element2 element);

    void onElementUpdated(Element2 element);

    void onElementFavorited(Element2 element);
}
