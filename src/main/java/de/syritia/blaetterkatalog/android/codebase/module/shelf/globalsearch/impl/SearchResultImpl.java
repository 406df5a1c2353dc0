/*
 * Holds a whole search reply: header values such as version, code, query id, term, time and hit
 * counts, plus the list of catalogs. SearchResultParser fills it through its setters. It can be
 * written to and read from a Parcel in one fixed field order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResultCatalog;

import java.util.ArrayList;
import java.util.List;

public class SearchResultImpl implements SearchResult {
    private String version;
    private int code;
    private String queryId;
    private String queryTerm;
    private float time;
    private int nofHits;
    private int catalogCount;
    private List<SearchResultCatalog> catalogs;

    /**
     * Default-Constructor.
     */
    public SearchResultImpl() {
        this.version = "1.0";
        this.code = 0;
        this.queryId = "";
        this.queryTerm = "";
        this.time = 0f;
        this.nofHits = 0;
        this.catalogCount = 0;
        this.catalogs = new ArrayList<>();
    }

    /**
     * Fields are read in the same order as writeToParcel. The catalog list is read with the class
     * loader of the SearchResultCatalog interface.
     */
    private SearchResultImpl(Parcel p) {
        this.version = p.readString();
        this.code = p.readInt();
        this.queryId = p.readString();
        this.queryTerm = p.readString();
        this.time = p.readFloat();
        this.nofHits = p.readInt();
        this.catalogCount = p.readInt();
        this.catalogs = new ArrayList<>();
        p.readList(this.catalogs, SearchResultCatalog.class.getClassLoader());
    }

    /**
     * Required from parcelable interface.
     */
    public static final Parcelable.Creator<SearchResultImpl> CREATOR = new Parcelable.Creator<SearchResultImpl>() {

        @Override
        public SearchResultImpl createFromParcel(Parcel p) {
            return new SearchResultImpl(p);
        }

        @Override
        public SearchResultImpl[] newArray(int size) {
            return new SearchResultImpl[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required from parcelable interface.
     */
    @Override
    public void writeToParcel(Parcel p, int index) {
        p.writeString(this.version);
        p.writeInt(this.code);
        p.writeString(this.queryId);
        p.writeString(this.queryTerm);
        p.writeFloat(this.time);
        p.writeInt(this.nofHits);
        p.writeInt(this.catalogCount);
        // The catalogs are written last, matching the final readList in the Parcel constructor.
        p.writeList(this.catalogs);
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        // Unlike the other string setters, this one stores null as given.
        this.version = version;
    }

    /**
     * @param queryId the queryId to set
     */
    public void setQueryId(String queryId) {
        this.queryId = queryId == null ? "" : queryId;
    }

    /**
     * @param queryTerm the queryTerm to set
     */
    public void setQueryTerm(String queryTerm) {
        this.queryTerm = queryTerm == null ? "" : queryTerm;
    }

    /**
     * @param code the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @param time the time to set
     */
    public void setTime(float time) {
        // Values below 1 are multiplied by 1000, and 1 or more are kept as they are. For example,
        // 0.25 becomes 250 and 3 stays 3.
        if (time < 1)
            this.time = time * 1000f;
        else
            this.time = time;
    }

    /**
     * @param nofHits the nofHits to set
     */
    public void setNofHits(int nofHits) {
        this.nofHits = nofHits;
    }

    /**
     * @param catalogCount the catalogCount to set
     */
    public void setCatalogCount(int catalogCount) {
        this.catalogCount = catalogCount;
    }

    /**
     * @param catalogs the catalogs to set
     */
    public void setCatalogs(List<SearchResultCatalog> catalogs) {
        // Null is replaced with an empty list. Any other list is kept by reference, not copied.
        this.catalogs = catalogs == null ? new ArrayList<SearchResultCatalog>() : catalogs;
    }

    @Override
    public List<SearchResultCatalog> getCatalogs() {
        return this.catalogs;
    }
}
