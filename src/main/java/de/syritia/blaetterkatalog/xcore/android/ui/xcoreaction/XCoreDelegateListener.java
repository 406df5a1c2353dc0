/*
 * Receives each XCoreListener event and forwards it to the one handler stored for that event type,
 * passing along the Context given at construction. When a slot is empty, the event is logged at
 * debug level and dropped; the article-link event is dropped without a log. The go-to-link and
 * custom-link events first check network availability. When offline, they show a translated toast
 * and never reach the handler. Add-to-cart works differently: every handler in the injected set is
 * reset, filled with this event's data and then invoked, one after another. Handlers are plugged
 * in through chainable setters and can be swapped or cleared at any time; an event only reaches
 * whatever handler is stored when it arrives.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreUiScope;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import app.logging.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * Class to delegate the XCoreListener events to registered handlers
 *
 */
@XCoreUiScope
public class XCoreDelegateListener implements XCoreListener {

    /**
     * Used only to look up the localized "no internet" text for the offline toast.
     */
    private final TextLookup translator;

    /**
     * Each slot stays null until its setter is called; a null slot turns the matching event into a
     * debug log entry.
     */
    private XCoreInitHandler xCoreInitHandler;
    private XCorePageHandler xCorePageHandler;
    private XCoreInitErrorHandler xCoreInitErrorHandler;
    private XCoreZoomChangedHandler xCoreZoomChangedHandler;
    private XCoreTocLoadedHandler xCoreTocLoadedHandler;
    private XCoreSearchFinishedHandler xCoreSearchFinishedHandler;
    private XCoreGotoLinkHandler xCoreGotoLinkHandler;
    private XCoreJump2PageHandler xCoreJump2PageHandler;
    private XCoreImageGalleryHandler xCoreImageGalleryHandler;
    private XCorePopupVideoHandler xCorePopupVideoHandler;
    private XCoreCustomLinkClickBehaviourHandler xCoreCustomLinkClickBehaviourHandler;
    private XCoreArticleLinkHandler xCoreArticleLinkHandler;
    private XCoreYouTubeHandler xCoreYouTubeHandler;

    /**
     * Passed to every single-handler callback, used for the network check and the toast, and
     * injected into each add-to-cart handler as its invoking context.
     */
    private final Context context;

    /**
     * Never null after construction; the constructor keeps the given set reference itself, so
     * later changes to that set are seen by onAdd2Cart.
     */
    private final Set<Add2CartHandler> add2CartHandlers;
    /**
     * Handed unchanged to every add-to-cart handler before it runs; it may be null if the injected
     * value is null.
     */
    private final String add2cartTarget;

    /**
     * A null handler set is replaced by an empty HashSet, so onAdd2Cart can call size() and
     * iterate without a null check.
     */
    public XCoreDelegateListener(TextLookup translator, Context context, Set<Add2CartHandler> add2CartHandlers, String add2cartTarget) {
        this.translator = translator;
        this.context = context;
        if (null == add2CartHandlers) {
            this.add2CartHandlers = new HashSet<>();
        } else {
            this.add2CartHandlers = add2CartHandlers;
        }
        this.add2cartTarget = add2cartTarget;
    }

    @Override
    public void onInitialized(Page pages[]) {
        // The same pattern repeats for most events: forward with the stored context if a handler
        // is set, otherwise log and drop the event.
        if (null != xCoreInitHandler) {
            xCoreInitHandler.handleInit(pages, getContext());
        } else {
            Logger.d("XCore issues 'onInitialized'-Event but no handler is registered.");
        }
    }

    @Override
    public void onPageChanged(int[] page) {
        if (null != xCorePageHandler) {
            xCorePageHandler.handlePageChanged(page, getContext());
        } else {
            Logger.d("XCore issues 'onPageChanged'-Event but no handler is registered.");
        }
    }

    @Override
    public void onInitError(String message) {
        if (null != xCoreInitErrorHandler) {
            xCoreInitErrorHandler.handleInitError(message, getContext());
        } else {
            Logger.d("XCore issued 'onInitError'-Event but no handler is registered.");
        }
    }

    @Override
    public void onZoomChanged(boolean zoomed) {
        if (null != xCoreZoomChangedHandler) {
            xCoreZoomChangedHandler.handleZoomChanged(zoomed, getContext());
        } else {
            Logger.d("XCore issued 'onZoomChanged'-Event but no handler is registered.");
        }
    }

    @Override
    public void onTocLoaded(TocElement tocElement) {
        if (null != xCoreTocLoadedHandler) {
            xCoreTocLoadedHandler.handleTocLoaded(tocElement, getContext());
        } else {
            Logger.d("XCore issued 'onTocLoaded'-Event but no handler is registered.");
        }
    }

    @Override
    public void onSearchFinished(SearchResult searchResult) {
        if (null != xCoreSearchFinishedHandler) {
            xCoreSearchFinishedHandler.handleSearchFinished(searchResult, getContext());
        } else {
            Logger.d("XCore issued 'onSearchFinished'-Event but no handler is registered.");
        }
    }

    @Override
    public void onGotoLink(String link, String viewport) {
        // The offline check comes before the handler lookup, so an offline click shows the toast
        // even when no handler is registered, and the event is not retried later.
        if (!NetworkUtils.isInternetAvailable(getContext())) {
            Toast.makeText(getContext(), translator.getStringById(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            if (null != xCoreGotoLinkHandler) {
                xCoreGotoLinkHandler.handleGotoLink(link, viewport, getContext());
            } else {
                Logger.d("XCore issued 'onGotoLink'-Event but no handler is registered.");
            }
        }
    }

    @Override
    public void onJump2Page(int page) {
        if (null != xCoreJump2PageHandler) {
            xCoreJump2PageHandler.handleJump2Page(page, getContext());
        } else {
            Logger.d("XCore issued 'onJump2Page'-Event but no handler is registered.");
        }
    }

    @Override
    public void onAdd2Cart(String setting, String[] eventDataKeys, String[] eventDataValues) {

        // With an empty set, which is also the case when the injected set was null, the event is
        // only logged.
        if (add2CartHandlers.size() > 0) {
            for (Add2CartHandler add2CartHandler : add2CartHandlers) {
                // Data must be injected before handleAdd2Cart runs, because the handler reads it
                // from its own state. Handlers run in the order the set's iterator gives, each
                // with the same input.
                injectData(add2CartHandler, setting, eventDataKeys, eventDataValues);
                add2CartHandler.handleAdd2Cart();
            }
        } else {
            Logger.d("XCore issued 'onAdd2Cart'-Event but no handler is registered.");
        }

    }

    /**
     * Injects the data to add2CartHandler additionally to settings and invokingContext
     */
    private void injectData(Add2CartHandler add2CartHandler, String setting, String[] eventDataKeys, String[] eventDataValues) {

        // Empty eventData if not already
        add2CartHandler.getEventData().clear();

        // Inject article number
        add2CartHandler.setArticleNumber(setting);

        // Inject context
        add2CartHandler.setInvokingContext(this.context);

        // Inject configuration
        add2CartHandler.setAdd2CartTarget(this.add2cartTarget);

        // Put dataSets to eventData
        if(dataSetValid(eventDataKeys, eventDataValues)) {
            // Keys drive the loop. With keys {"a","b","c"} and values {"1","2"}, the entries are
            // a=1, b=2 and c=null. Values beyond the number of keys are ignored.
            String eventDataValue;
            for(int i = 0; i < eventDataKeys.length; i++) {
                // Guards against a values array shorter than the keys array, which would otherwise
                // throw ArrayIndexOutOfBoundsException.
                if(i < eventDataValues.length) {
                    eventDataValue = eventDataValues[i];
                } else {
                    eventDataValue = null;
                }
                // Entries are added after the clear at the top of this method, so a handler reused
                // across events sees only the current event's pairs.
                add2CartHandler.addEventData(eventDataKeys[i], eventDataValue);
            }
        }

    }

    /**
     * Checks if a dataSet of keys and values is valid
     */
    private boolean dataSetValid(String[] eventDataKeys, String[] eventDataValues) {
        // Both arrays must be non-null and there must be at least one key. An empty values array
        // still passes, so keys {"x"} with values {} gives x=null. When this fails, the handler
        // keeps an empty eventData but still gets the article number, context and target.
        if(eventDataKeys != null && eventDataValues != null && eventDataKeys.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onImageGallery(ImageGalleryPicture[] pictures, int currentPictureIndex, int sliderWidth, String orientation) {
        if (null != xCoreImageGalleryHandler) {
            xCoreImageGalleryHandler.handleImageGallery(pictures, currentPictureIndex, sliderWidth, orientation, getContext());
        } else {
            Logger.d("XCore issued 'onImageGallery'-Event but no handler is registered.");
        }
    }

    @Override
    public void onPopupVideo(PopupVideo video) {
        if (null != xCorePopupVideoHandler) {
            xCorePopupVideoHandler.handlePopupVideo(video, getContext());
        } else {
            Logger.d("XCore issued 'onPopupVideo'-Event but no handler is registered.");
        }
    }

    @Override
    public void onCustomLinkClickBehaviour(String setting, String[] eventDataKeys, String[] eventDataValues) {
        // Same offline rule as onGotoLink: a toast is shown and the handler is skipped.
        if (!NetworkUtils.isInternetAvailable(getContext())) {
            Toast.makeText(getContext(), translator.getStringById(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            if (null != xCoreCustomLinkClickBehaviourHandler) {
                xCoreCustomLinkClickBehaviourHandler.handleCustomLinkClickBehaviour(setting, eventDataKeys, eventDataValues, getContext());
            } else {
                Logger.d("XCore issued 'onCustomLinkClickBehaviour'-Event but no handler is registered.");
            }
        }
    }

    @Override
    public void onArticleLink(String articleNumber, String articleLink, String linkTarget, String linkData) {
        // Unlike the other events, this one gets no Context and produces no log when no handler is
        // set.
        if (null != xCoreArticleLinkHandler) {
            xCoreArticleLinkHandler.handleArticleLink(articleNumber, articleLink, linkTarget, linkData);
        }
    }

    @Override
    public void onYouTube(String videoId) {
        // Only the video id is forwarded; no validation of it happens here.
        if (null != xCoreYouTubeHandler) {
            xCoreYouTubeHandler.handleYouTube(videoId, getContext());
        } else {
            Logger.d("XCore issue 'onYouTube'-Event but no handler is registered.");
        }
    }

    /* Setter and Getter */

    public XCoreDelegateListener setXCoreInitHandler(XCoreInitHandler xCoreInitHandler) {
        // Each setter returns this so registrations can be chained. Passing null clears the slot
        // and reverts that event to log-only.
        this.xCoreInitHandler = xCoreInitHandler;
        return this;
    }

    public XCoreDelegateListener setXCorePageHandler(XCorePageHandler xCorePageHandler) {
        this.xCorePageHandler = xCorePageHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreInitErrorHandler(XCoreInitErrorHandler xCoreInitErrorHandler) {
        this.xCoreInitErrorHandler = xCoreInitErrorHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreZoomChangedHandler(XCoreZoomChangedHandler xCoreZoomChangedHandler) {
        this.xCoreZoomChangedHandler = xCoreZoomChangedHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreTocLoadedHandler(XCoreTocLoadedHandler xCoreTocLoadedHandler) {
        this.xCoreTocLoadedHandler = xCoreTocLoadedHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreSearchFinishedHandler(XCoreSearchFinishedHandler xCoreSearchFinishedHandler) {
        this.xCoreSearchFinishedHandler = xCoreSearchFinishedHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreGotoLinkHandler(XCoreGotoLinkHandler xCoreGotoLinkHandler) {
        this.xCoreGotoLinkHandler = xCoreGotoLinkHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreJump2PageHandler(XCoreJump2PageHandler xCoreJump2PageHandler) {
        this.xCoreJump2PageHandler = xCoreJump2PageHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreImageGalleryHandler(XCoreImageGalleryHandler xCoreImageGalleryHandler) {
        this.xCoreImageGalleryHandler = xCoreImageGalleryHandler;
        return this;
    }

    public XCoreDelegateListener setXCorePopupVideoHandler(XCorePopupVideoHandler xCorePopupVideoHandler) {
        this.xCorePopupVideoHandler = xCorePopupVideoHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreCustomLinkClickBehaviourHandler(XCoreCustomLinkClickBehaviourHandler xCoreCustomLinkClickBehaviourHandler) {
        this.xCoreCustomLinkClickBehaviourHandler = xCoreCustomLinkClickBehaviourHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreArticleLinkHandler(XCoreArticleLinkHandler xCoreArticleLinkHandler) {
        this.xCoreArticleLinkHandler = xCoreArticleLinkHandler;
        return this;
    }

    public XCoreDelegateListener setXCoreYouTubeHandler(XCoreYouTubeHandler xCoreYouTubeHandler) {
        this.xCoreYouTubeHandler = xCoreYouTubeHandler;
        return this;
    }

    /**
     * Each getter returns the current slot, which is null if nothing has been registered.
     */
    public XCoreInitHandler getXCoreInitHandler() {
        return xCoreInitHandler;
    }

    public XCorePageHandler getXCorePageHandler() {
        return xCorePageHandler;
    }

    public XCoreInitErrorHandler getXCoreInitErrorHandler() {
        return xCoreInitErrorHandler;
    }

    public XCoreZoomChangedHandler getXCoreZoomChangedHandler() {
        return xCoreZoomChangedHandler;
    }

    public XCoreTocLoadedHandler getXCoreTocLoadedHandler() {
        return xCoreTocLoadedHandler;
    }

    public XCoreSearchFinishedHandler getXCoreSearchFinishedHandler() {
        return xCoreSearchFinishedHandler;
    }

    public XCoreGotoLinkHandler getXCoreGotoLinkHandler() {
        return xCoreGotoLinkHandler;
    }

    public XCoreJump2PageHandler getXCoreJump2PageHandler() {
        return xCoreJump2PageHandler;
    }

    public XCoreImageGalleryHandler getXCoreImageGalleryHandler() {
        return xCoreImageGalleryHandler;
    }

    public XCorePopupVideoHandler getXCorePopupVideoHandler() {
        return xCorePopupVideoHandler;
    }

    public XCoreCustomLinkClickBehaviourHandler getXCoreCustomLinkClickBehaviourHandler() {
        return xCoreCustomLinkClickBehaviourHandler;
    }

    public XCoreYouTubeHandler getXCoreYouTubeHandler() {
        return xCoreYouTubeHandler;
    }

    public XCoreArticleLinkHandler getXCoreArticleLinkHandler() {
        return xCoreArticleLinkHandler;
    }

    /**
     * Every callback reads the context through this getter; it always returns the instance given
     * to the constructor.
     */
    public Context getContext() {
        return context;
    }
}
