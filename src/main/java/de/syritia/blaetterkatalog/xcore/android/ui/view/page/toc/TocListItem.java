/*
 * Holds one flattened table-of-contents row, built from a TocElement together with its nesting
 * level. Each colour is resolved once at creation, with a fallback for every value the element
 * cannot supply. The row can be written to and read back from a Parcel. TocProvider fills pageName
 * and pageIndex after creation. Two rows count as equal when their pageId is the same, whatever
 * their other fields hold.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

public class TocListItem implements Parcelable {

    public final String label;
    public final String pageId;
    private final int level;
    public final boolean hasChildren;
    private final int backgroundColor;
    private final int textColor;
    private final int clickColor;
    private final int activeColor;
    private final int expandIconColor;

    // will be filled after construction
    public String pageName;
    public int pageIndex;


    private TocListItem(String label, String pageId, int level, boolean hasChildren, int backgroundColor, int textColor, int clickColor, int activeColor, int expandIconColor) {
        this.label = label;
        this.pageId = pageId;
        this.level = level;
        this.hasChildren = hasChildren;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.clickColor = clickColor;
        this.activeColor = activeColor;
        this.expandIconColor = expandIconColor;

        this.pageName = null;
        this.pageIndex = -1;
    }

    /**
     * Each colour getter may throw InvalidValueException, and each one falls back on its own. A
     * fallback of 0 means "unset" to TocTreeItemHolder.bind. Example: an element with no active
     * colour and no background colour ends with both at 0, so a highlighted row shows the plain
     * background.
     */
    public static TocListItem createFromTocElementWithIndent(TocElement element, int indent, Context context) {
        int backgroundColor1;
        int textColor;
        int clickColor;
        int activeColor;
        int expandColor;

        try {
            backgroundColor1 = element.getBackgroundColor();
        } catch (InvalidValueException e) {
            backgroundColor1 = 0;
        }

        try {
            textColor = element.getTextColor();
        } catch (InvalidValueException e) {
            textColor = ContextCompat.getColor(context, R.color.primaryTextColor);
        }

        try {
            clickColor = element.getClickColor();
        } catch (InvalidValueException e) {
            clickColor = 0;
        }

        try {
            activeColor = element.getActiveColor();
        } catch (InvalidValueException e) {
            // The fallback is the background that was already resolved, so this step must stay
            // after the background lookup. An element with background 0xFF112233 and no active
            // colour therefore shows no visual change when highlighted.
            activeColor = backgroundColor1;
        }

        try {
            expandColor = element.getExpandIconColor();
        } catch (InvalidValueException e) {
            expandColor = ContextCompat.getColor(context, R.color.expand_icon_color_default);
        }


        // indent becomes the row's level. That level later multiplies the left margin of the icon.
        return new TocListItem(element.getLabel(), element.getPageId(), indent, element.getChildren().getCapacity() > 0, backgroundColor1, textColor, clickColor, activeColor, expandColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Reordering
     * either side shifts every field after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.pageId);
        dest.writeInt(this.level);
        // Parcel here is written with no boolean call, so the flag goes in as one byte. Any
        // non-zero byte reads back as true.
        dest.writeByte(this.hasChildren ? (byte) 1 : (byte) 0);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.textColor);
        dest.writeInt(this.clickColor);
        dest.writeInt(this.activeColor);
        dest.writeInt(this.expandIconColor);
        dest.writeString(this.pageName);
        dest.writeInt(this.pageIndex);
    }

    private TocListItem(Parcel in) {
        this.label = in.readString();
        this.pageId = in.readString();
        this.level = in.readInt();
        this.hasChildren = in.readByte() != 0;
        this.backgroundColor = in.readInt();
        this.textColor = in.readInt();
        this.clickColor = in.readInt();
        this.activeColor = in.readInt();
        this.expandIconColor = in.readInt();
        this.pageName = in.readString();
        this.pageIndex = in.readInt();
    }

    public static final Parcelable.Creator<TocListItem> CREATOR = new Parcelable.Creator<TocListItem>() {
        @Override
        public TocListItem createFromParcel(Parcel source) {
            return new TocListItem(source);
        }

        @Override
        public TocListItem[] newArray(int size) {
            return new TocListItem[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getClickColor() {
        return clickColor;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getExpandIconColor() {
        return expandIconColor;
    }

    /**
     * Only pageId decides equality, so label, level and colours are ignored. Two rows whose pageId
     * is null also count as equal, and hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TocListItem)) return false;

        TocListItem that = (TocListItem) o;

        return pageId != null ? pageId.equals(that.pageId) : that.pageId == null;

    }

    @Override
    public int hashCode() {
        return pageId != null ? pageId.hashCode() : 0;
    }
}
