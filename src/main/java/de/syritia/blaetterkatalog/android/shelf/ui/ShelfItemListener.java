/*
 * Maps cell gestures from the shelf view holder onto ElementListener callbacks, ignoring every
 * gesture when the listener is null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2.ElementActionListener;

public class ShelfItemListener implements ElementActionListener {

    /**
     * May be null; every callback checks it first.
     */
    private final ElementListener listener;

    public ShelfItemListener(ElementListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onElementAction(Element2 element) {
        if (listener != null) {
            listener.onElementChosen(element);
        }
    }

    @Override
    public void onCoverClick(Element2 element) {
        if (listener != null) {
            listener.onElementFavorited(element);
        }
    }

    @Override
    public void onElementLongClick(Element2 element) {
        if (listener != null) {
            // Favorite elements go to onElementDownloaded on long click, all others to
            // onElementDeleted.
            if (element.isFavorite()) {
                listener.onElementDownloaded(element);
            } else {
                listener.onElementDeleted(element);
            }
        }
    }

    @Override
    public void onElementClick(Element2 element) {
        if (listener != null) {
            listener.onElementFavorited(element);
        }
    }

    @Override
    public void onElementDoubleClick(Element2 element) {
        // A double click calls onElementUpdated whatever the element's state.
        if (listener != null) {
            listener.onElementUpdated(element);
        }
    }
}
