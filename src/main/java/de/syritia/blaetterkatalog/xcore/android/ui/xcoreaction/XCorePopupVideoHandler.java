/*
 * Callback with one method that receives a PopupVideo together with a Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCorePopupVideoHandler {

    void handlePopupVideo(PopupVideo video, Context context);

}
