package de.syritia.blaetterkatalog.android.codebase.app.model;

/**
 * An entry of the help screen: the category selects the help page it appears on, the resource
 * ids give its icon, caption and help text, and the order sorts it within the page.
 */
public class MenuItem2 {

    public final int category;
    public final int iconResId;
    public final int titleId;
    public final int descriptionId;
    private final int order;

    public MenuItem2(int category, int iconResId, int titleId, int descriptionId, int order) {
        this.category = category;
        this.iconResId = iconResId;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
