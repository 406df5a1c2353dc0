/*
 * Funnels the four action callbacks (action, cover click, long click, double click) into
 * onElementClick, so a subclass handles these gestures alike by supplying only that one method.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public abstract class ElementActionAdapter implements ShelfElementViewHolder2.ElementActionListener {

    @Override
    public void onElementAction(Element2 element) {
        onElementClick(element);
    }

    @Override
    public void onCoverClick(Element2 element) {
        onElementClick(element);
    }

    @Override
    public void onElementLongClick(Element2 element) {
        onElementClick(element);
    }

    @Override
    public void onElementDoubleClick(Element2 element) {
        onElementClick(element);
    }

}
