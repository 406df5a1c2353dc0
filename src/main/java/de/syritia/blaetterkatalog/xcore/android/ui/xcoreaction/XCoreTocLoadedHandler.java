/*
 * Callback with one method that receives the root TocElement of the loaded table of contents, with
 * a Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.TocElement;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreTocLoadedHandler {

    void handleTocLoaded(TocElement rootElement, Context context);

}
