package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreYouTubeHandler {

    /**
     * Called only when registered, and regardless of connectivity. The video id is passed through
     * unchecked.
     */
    void handleYouTube(String videoId, Context context);

}
