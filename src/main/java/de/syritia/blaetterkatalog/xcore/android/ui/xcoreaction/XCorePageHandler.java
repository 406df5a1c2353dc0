package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCorePageHandler {

    /**
     * The array reference from onPageChanged is passed through as is. Changes made here are
     * visible to anything else holding it.
     */
    void handlePageChanged(int[] page, Context context);

}
