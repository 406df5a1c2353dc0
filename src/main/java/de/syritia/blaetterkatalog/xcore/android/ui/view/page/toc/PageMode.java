package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

/**
 * How many pages the viewer shows at once; the page slider steps over pages one or two at a time.
 */
public enum PageMode {
    SINGLE_PAGE,
    DOUBLE_PAGE
}
