package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreGotoLinkHandler {

    void handleGotoLink(String link, String viewport, Context context);

}
