package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreJump2PageHandler {

    void handleJump2Page(int page, Context context);

}
