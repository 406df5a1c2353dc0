/*
 * Holds one article entry from an article summary, with fields filled from JSON keys of the same
 * names, and carries it between Android components as a Parcelable. Articles are ordered by their
 * readOrder value, and SummaryLoadingTask sorts its flattened article list this way. Writing to
 * and reading from a Parcel go field by field in one fixed order, so both sides must change
 * together.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryArticle implements Parcelable, Comparable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("page")
    @Expose
    private String page;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("jsonUrl")
    @Expose
    private String jsonUrl;

    @SerializedName("dataUrl")
    @Expose
    private String dataUrl;

    @SerializedName("readOrder")
    @Expose
    private Integer readOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public Integer getReadOrder() {
        return readOrder;
    }

    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }

    /**
     * Sorts in ascending readOrder: an article with readOrder 3 compared to one with 5 gives 3 - 5
     * = -2, so it comes first.
     */
    @Override
    public int compareTo(Object article2) {
        // Any other kind of object, null included, counts as smaller, so this article sorts after
        // it.
        if (!(article2 instanceof SummaryArticle)){
            return 1;
        }

        return this.getReadOrder() - ((SummaryArticle) article2).getReadOrder();
    }

    /**
     * Lets Android rebuild articles from a Parcel through the protected constructor below.
     */
    public static final Parcelable.Creator<SummaryArticle> CREATOR = new Parcelable.Creator<SummaryArticle>() {
        @Override
        public SummaryArticle createFromParcel(Parcel parcel) {
            return new SummaryArticle(parcel);
        }

        @Override
        public SummaryArticle[] newArray(int size) {
            return new SummaryArticle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, page, url, jsonUrl, dataUrl, then readOrder, and the Parcel constructor reads
     * them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.page);
        out.writeString(this.url);
        out.writeString(this.jsonUrl);
        out.writeString(this.dataUrl);
        out.writeInt(this.readOrder);
    }

    protected SummaryArticle(Parcel in) {
        this.id = in.readString();
        this.page = in.readString();
        this.url = in.readString();
        this.jsonUrl = in.readString();
        this.dataUrl = in.readString();
        this.readOrder = in.readInt();
    }
}
