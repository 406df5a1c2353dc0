/*
 * Keeps the default add, remove and move animations of DefaultItemAnimator but finishes every
 * change at once, so a changed item redraws without a cross-fade.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;

public class ShelfDragCallback extends DefaultItemAnimator
{
    /**
     * Finishes the change right away, so changed items are not animated.
     */
    @Override
    public boolean animateChange(final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target, RecyclerView.ItemAnimator.ItemHolderInfo oldPosition, RecyclerView.ItemAnimator.ItemHolderInfo newPosition)
    {
        // The old holder is reported finished first.
        dispatchChangeFinished(viewHolder, Boolean.TRUE);

        // If one holder is reused for the change, it has already been reported, so it is not
        // reported twice.
        if (viewHolder != target)
        {
            dispatchChangeFinished(target, Boolean.FALSE);
        }

        // Returning false means no animation was queued, so no runPendingAnimations pass is needed
        // for this change.
        return false;
    }
}
