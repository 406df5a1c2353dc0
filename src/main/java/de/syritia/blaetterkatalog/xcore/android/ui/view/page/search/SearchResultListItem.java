/*
 * Immutable search row with five public final fields. writeToParcel writes them, and the private
 * Parcel constructor, which CREATOR calls, reads them back.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable row model for one page with search hits; it travels in the arguments of
 * SearchResultFragment.
 */
public class SearchResultListItem implements Parcelable {

    public final int pageIndex;
    public final String pageName;
    public final String thumbUrl;
    public final int hitsPerPage;
    public final String htmlText;

    public SearchResultListItem(int pageIndex, String pageName, String thumbUrl, int hitsPerPage, String htmlText) {
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
        this.hitsPerPage = hitsPerPage;
        this.htmlText = htmlText;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeInt(this.pageIndex);
        dest.writeString(this.pageName);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.hitsPerPage);
        // A null string is written and read back as null, so a row without HTML text survives the
        // trip.
        dest.writeString(this.htmlText);
    }

    /**
     * Private, so rows are read from a parcel only through CREATOR. It reads two ints and three
     * strings in the order writeToParcel wrote them.
     */
    private SearchResultListItem(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageName = in.readString();
        this.thumbUrl = in.readString();
        this.hitsPerPage = in.readInt();
        this.htmlText = in.readString();
    }

    public static final Parcelable.Creator<SearchResultListItem> CREATOR = new Parcelable.Creator<SearchResultListItem>() {
        @Override
        public SearchResultListItem createFromParcel(Parcel source) {
            return new SearchResultListItem(source);
        }

        @Override
        public SearchResultListItem[] newArray(int size) {
            // Used when a Parcel reads a typed array; the slots start as null.
            return new SearchResultListItem[size];
        }
    };
}
