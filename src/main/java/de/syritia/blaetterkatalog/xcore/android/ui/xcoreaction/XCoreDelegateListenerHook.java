package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

/**
 * XCoreAndroidUi sorts its hooks ascending by getSortOrder and calls init on each with the
 * XCoreDelegateListener before the listener is handed to the surface view.
 */
public interface XCoreDelegateListenerHook {

    Integer getSortOrder();

    void init(XCoreDelegateListener xCoreDelegateListener);

}
