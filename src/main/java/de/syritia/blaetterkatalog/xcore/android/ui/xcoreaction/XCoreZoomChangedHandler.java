package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreZoomChangedHandler {

    void handleZoomChanged(boolean zoomed, Context context);

}
