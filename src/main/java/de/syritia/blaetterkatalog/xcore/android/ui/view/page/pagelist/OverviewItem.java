package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

/**
 * One page cell of the overview grid. isSelected marks the page shown when the overview was built.
 */
public class OverviewItem {

    public final int pageIndex;
    public final String pageName;
    public final String thumbUrl;
    public final boolean isSelected;

    public OverviewItem(int pageIndex, String pageName, String thumbUrl, boolean isSelected) {
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
        this.isSelected = isSelected;
    }
}
