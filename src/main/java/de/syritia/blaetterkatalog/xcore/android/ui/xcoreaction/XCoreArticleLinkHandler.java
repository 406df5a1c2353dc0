package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreArticleLinkHandler {

    void handleArticleLink(String articleNumber, String articleLink, String linkTarget, String linkData);

}
