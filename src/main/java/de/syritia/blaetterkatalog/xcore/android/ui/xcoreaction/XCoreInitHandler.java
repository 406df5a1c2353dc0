package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.Page;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreInitHandler {

    /**
     * Receives the pages array exactly as XCore delivered it to onInitialized. It is not checked
     * for null or empty.
     */
    void handleInit(Page pages[], Context context);

}
