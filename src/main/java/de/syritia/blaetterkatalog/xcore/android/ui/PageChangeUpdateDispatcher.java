package de.syritia.blaetterkatalog.xcore.android.ui;

/**
 * Hands page changes on to the registered PageChangeListeners.
 */
public interface PageChangeUpdateDispatcher {

    void addListener(PageChangeListener listener);

    void removeListener(PageChangeListener listener);

}
