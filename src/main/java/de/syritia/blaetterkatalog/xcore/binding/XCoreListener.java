/*
 * Callback contract through which the catalog core reports initialization, page changes, link and
 * media actions, finished searches and the loaded table of contents. The XCINIT- constants give
 * init failures fixed string codes that an implementation can compare against the code argument of
 * onInitError.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public interface XCoreListener {

    String INITIAL_SETUP_FAILED = "XCINIT-0";
    String INIT_ERROR_CATALOG_XML_LOADING_FAILED = "XCINIT-1";
    String INIT_ERROR_CATALOG_XML_PARSING_FAILED = "XCINIT-2";
    String INIT_ERROR_AUTHENTICATION_FAILED = "XCINIT-3";
    String INIT_ERROR_REQUEST_TIMEOUT = "XCINIT-4";
    String INIT_ERROR_NOINTERNET = "XCINIT-5";

    void onInitialized(Page[] pages);

    void onInitError(String code);

    void onPageChanged(int[] pageIds);

    void onArticleLink(String title, String htmlText, String pageId, String articleId);

    void onGotoLink(String targetAnchorId, String content);

    void onJump2Page(int pageId);

    void onZoomChanged(boolean zoomEnabled);

    void onImageGallery(ImageGalleryPicture[] data, int flags, int currentPageId, String strin1);

    void onSearchFinished(SearchResult searchResult);

    void onCustomLinkClickBehaviour(String link, String[] keyValues, String[] keyValuesRaw);

    void onAdd2Cart(String articleId, String[] keys, String[] values);

    void onTocLoaded(TocElement root);

    void onPopupVideo(PopupVideo popupVideo);

    void onYouTube(String youtubeVideoID);

}
