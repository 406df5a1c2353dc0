/*
 * Fills every handler slot of an XCoreDelegateListener that is still empty with one shared
 * XCoreDefaultHandler, so after init the listener has a handler for each of the thirteen event
 * kinds checked here. Slots that already hold a handler are left as they are, so a handler set
 * elsewhere is never replaced by the default. getSortOrder reports Integer.MAX_VALUE, the highest
 * value any hook can report.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

public class XCoreDelegateListenerSetupHook implements XCoreDelegateListenerHook {
    private final Context context;
    /**
     * The single handler instance written into every empty slot; the setters accept it for all
     * thirteen handler types, so it implements each of those interfaces.
     */
    private final XCoreDefaultHandler xCoreDefaultHandler;

    /**
     * Package-private, so instances can only be created from code in this package.
     */
    XCoreDelegateListenerSetupHook(Context context, XCoreDefaultHandler xCoreDefaultHandler) {
        this.context = context;
        this.xCoreDefaultHandler = xCoreDefaultHandler;
    }

    @Override
    public Integer getSortOrder() {
        // No other hook can report a larger value than this one.
        return Integer.MAX_VALUE;
    }

    /**
     * Each check reads a slot and writes only when it is null, so a second call to init changes
     * nothing and a handler already in place stays.
     */
    @Override
    public void init(XCoreDelegateListener coreDelegateListener) {
        // fall back to the default handler for every handler not set yet
        if (coreDelegateListener.getXCoreCustomLinkClickBehaviourHandler() == null) {
            coreDelegateListener.setXCoreCustomLinkClickBehaviourHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreGotoLinkHandler() == null) {
            coreDelegateListener.setXCoreGotoLinkHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreInitErrorHandler() == null) {
            coreDelegateListener.setXCoreInitErrorHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreInitHandler() == null) {
            coreDelegateListener.setXCoreInitHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreJump2PageHandler() == null) {
            coreDelegateListener.setXCoreJump2PageHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCorePageHandler() == null) {
            coreDelegateListener.setXCorePageHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreSearchFinishedHandler() == null) {
            coreDelegateListener.setXCoreSearchFinishedHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreTocLoadedHandler() == null) {
            coreDelegateListener.setXCoreTocLoadedHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreZoomChangedHandler() == null) {
            coreDelegateListener.setXCoreZoomChangedHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreImageGalleryHandler() == null) {
            coreDelegateListener.setXCoreImageGalleryHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCorePopupVideoHandler() == null) {
            coreDelegateListener.setXCorePopupVideoHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreYouTubeHandler() == null) {
            coreDelegateListener.setXCoreYouTubeHandler(xCoreDefaultHandler);
        }

        if (coreDelegateListener.getXCoreArticleLinkHandler() == null) {
            coreDelegateListener.setXCoreArticleLinkHandler(xCoreDefaultHandler);
        }
    }
}
