package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreInitErrorHandler {

    void handleInitError(String errorCode, Context context);

}
