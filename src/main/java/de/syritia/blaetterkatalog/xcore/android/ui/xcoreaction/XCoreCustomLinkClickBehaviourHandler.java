/*
 * Callback contract for a custom link click; the delegate forwards the arguments unchanged, and
 * only when the device reports network access.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreCustomLinkClickBehaviourHandler {

    void handleCustomLinkClickBehaviour(String setting, String[] eventDataKeys, String[] eventDataValues, Context context);

}
