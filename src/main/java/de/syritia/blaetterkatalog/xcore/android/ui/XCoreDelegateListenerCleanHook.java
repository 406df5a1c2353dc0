/*
 * Detaches handlers from an XCoreDelegateListener by setting thirteen of its handler slots to
 * null; the add-to-cart handler is not among them. Its sort order is the lowest possible Integer,
 * so it comes first in an ascending sort.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

public class XCoreDelegateListenerCleanHook implements XCoreDelegateListenerHook {
    @Override
    public Integer getSortOrder() {
        return Integer.MIN_VALUE;
    }

    /**
     * Every call clears these slots, so any handler set on the listener before this runs is
     * dropped.
     */
    @Override
    public void init(final XCoreDelegateListener delegateListener) {
        delegateListener.setXCoreInitHandler(null);
        delegateListener.setXCorePageHandler(null);
        delegateListener.setXCoreInitErrorHandler(null);
        delegateListener.setXCoreZoomChangedHandler(null);
        delegateListener.setXCoreTocLoadedHandler(null);
        delegateListener.setXCoreSearchFinishedHandler(null);
        delegateListener.setXCoreGotoLinkHandler(null);
        delegateListener.setXCoreJump2PageHandler(null);
        delegateListener.setXCoreImageGalleryHandler(null);
        delegateListener.setXCorePopupVideoHandler(null);
        delegateListener.setXCoreCustomLinkClickBehaviourHandler(null);
        delegateListener.setXCoreYouTubeHandler(null);
        delegateListener.setXCoreArticleLinkHandler(null);
    }
}
