/*
 * Holds one catalog hit from a search result, filled field by field by SearchResultParser. It can
 * be passed between Android components as a Parcelable. Interface getters expose the stored fields
 * under different names. For example, getTitle returns the catalog id, getPageCount returns the
 * catalog hit count and getCoverUrl returns the description. Equality uses the title and subtitle,
 * and sorting uses the page count, which is how the parser orders catalogs.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResultCatalog;

import java.util.ArrayList;
import java.util.List;

public class SearchResultCatalogImpl implements SearchResultCatalog {
    private String catId;
    private String groupId;
    private int catHits;
    private int pageHits;
    private String catName;
    private String description;
    private boolean permitted;
    private boolean purchased;
    private List<String> elements;
    private String catUrl;
    private String coverUrl;
    private String coverSmallUrl;
    private String searchUrl;
    private String previewUrl;
    private List<Product> products;

    /**
     * Reads the fields in the same order that writeToParcel writes them. Changing the order on one
     * side only would mix up the fields.
     */
    private SearchResultCatalogImpl(Parcel p) {
        this.catId = p.readString();
        this.groupId = p.readString();
        this.catHits = p.readInt();
        this.pageHits = p.readInt();
        this.catName = p.readString();
        this.description = p.readString();
        // Booleans travel as ints: 1 means true and any other value means false.
        this.permitted = p.readInt() == 1;
        this.purchased = p.readInt() == 1;
        this.elements = new ArrayList<>();
        p.readStringList(this.elements);
        this.catUrl = p.readString();
        this.coverUrl = p.readString();
        this.coverSmallUrl = p.readString();
        this.searchUrl = p.readString();
        this.previewUrl = p.readString();
        this.products = new ArrayList<>();
        // Products are read with the Product class loader, so Product must itself be something a
        // Parcel can write as a list element.
        p.readList(this.products, Product.class.getClassLoader());
    }

    /**
     * Required from parcelable interface.
     */
    public static final Parcelable.Creator<SearchResultCatalogImpl> CREATOR = new Parcelable.Creator<SearchResultCatalogImpl>() {
        @Override
        public SearchResultCatalogImpl createFromParcel(Parcel in) {
            return new SearchResultCatalogImpl(in);
        }

        @Override
        public SearchResultCatalogImpl[] newArray(int size) {
            return new SearchResultCatalogImpl[size];
        }
    };

    /**
     * Default-Konstruktor.
     */
    public SearchResultCatalogImpl() {
        this.catId = "";
        this.groupId = "";
        this.catHits = 0;
        this.pageHits = 0;
        this.catName = "";
        this.description = "";
        this.permitted = true;
        this.purchased = false;
        this.elements = new ArrayList<>();
        this.catUrl = "";
        this.coverUrl = "";
        this.coverSmallUrl = "";
        this.searchUrl = "";
        this.previewUrl = "";
        this.products = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required from parcelable interface.
     */
    @Override
    public void writeToParcel(Parcel p, int index) {
        p.writeString(this.catId);
        p.writeString(this.groupId);
        p.writeInt(this.catHits);
        p.writeInt(this.pageHits);
        p.writeString(this.catName);
        p.writeString(this.description);
        p.writeInt(this.permitted ? 1 : 0);
        p.writeInt(this.purchased ? 1 : 0);
        // Strings and ints are written in the same order the Parcel constructor reads them.
        p.writeStringList(this.elements);
        p.writeString(this.catUrl);
        p.writeString(this.coverUrl);
        p.writeString(this.coverSmallUrl);
        p.writeString(this.searchUrl);
        p.writeString(this.previewUrl);
        // The products are written from a fresh ArrayList copy of the current list.
        p.writeList(new ArrayList<Product>(this.products));
    }

    /**
     * @param catId the catId to set
     */
    public void setCatId(String catId) {
        // Null becomes an empty string, as in the other string setters. This keeps equals, which
        // calls equalsIgnoreCase on these values, safe from null.
        this.catId = catId == null ? "" : catId;
    }

    /**
     * Returns the catalog id.
     */
    @Override
    public String getTitle() {
        return this.catId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }

    /**
     * Returns the group id.
     */
    @Override
    public String getSubtitle() {
        return this.groupId;
    }

    /**
     * @param catHits the number of catalog hits to set
     */
    public void setCatHits(int catHits) {
        this.catHits = catHits;
    }

    /**
     * Returns the catalog hit count. compareTo sorts on this value.
     */
    @Override
    public int getPageCount() {
        return this.catHits;
    }

    /**
     * @param pageHits the number of page hits to set
     */
    public void setPageHits(int pageHits) {
        this.pageHits = pageHits;
    }

    /**
     * Returns the page hit count.
     */
    @Override
    public int getYear() {
        return this.pageHits;
    }

    /**
     * @param catName the catalog name to set
     */
    public void setCatName(String catName) {
        this.catName = catName == null ? "" : catName;
    }

    /**
     * Returns the catalog name.
     */
    @Override
    public String getPublisher() {
        return this.catName;
    }

    /**
     * @param description the catalog description to set
     */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    /**
     * Returns the text description set by setDescription, not the cover URL field.
     */
    @Override
    public String getCoverUrl() {
        return this.description;
    }

    /**
     * @param permitted the permitted flag to set
     */
    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    /**
     * @param purchased whether already purchased
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Returns the purchased flag.
     */
    @Override
    public boolean isPublished() {
        return this.purchased;
    }

    /**
     * @param element the element to add
     */
    public void addElement(String element) {
        this.elements.add(element);
    }

    /**
     * Returns the live element list, so changes the caller makes show up in this object.
     */
    @Override
    public List<String> getKeywords() {
        return this.elements;
    }

    /**
     * @param catUrl the catalog URL to set
     */
    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl == null ? "" : catUrl;
    }

    /**
     * Returns the catalog URL.
     */
    @Override
    public String getIsbn() {
        return this.catUrl;
    }

    /**
     * @param coverUrl the cover URL to set
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl == null ? "" : coverUrl;
    }

    /**
     * Returns the cover URL field.
     */
    @Override
    public String getLanguage() {
        return this.coverUrl;
    }

    /**
     * @param coverSmallUrl the small cover URL to set
     */
    public void setCoverSmallUrl(String coverSmallUrl) {
        this.coverSmallUrl = coverSmallUrl == null ? "" : coverSmallUrl;
    }

    /**
     * @param searchUrl the search URL to set
     */
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl == null ? "" : searchUrl;
    }

    /**
     * Returns the search URL.
     */
    @Override
    public String getCategory() {
        return this.searchUrl;
    }

    /**
     * @param previewUrl the preview URL to set
     */
    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl == null ? "" : previewUrl;
    }

    /**
     * Returns the preview URL.
     */
    @Override
    public String getThumbnailUrl() {
        return this.previewUrl;
    }

    /**
     * @param product the product to add
     */
    public void addProduct(Product product) {
        this.products.add(product);
    }

    @Override
    public List<Product> getProducts() {
        return this.products;
    }

    /**
     * Two catalogs are equal when both the title (catalog id) and the subtitle (group id) match,
     * ignoring case. For example, "abc"/"g1" equals "ABC"/"G1".
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchResultCatalog) {
            SearchResultCatalog that = (SearchResultCatalog) o;
            return that.getTitle().equalsIgnoreCase(this.getTitle())
                    && that.getSubtitle().equalsIgnoreCase(this.getSubtitle());
        }
        return false;
    }

    /**
     * Orders catalogs by page count, highest first. If this has 2 and the other has 5, the result
     * is 5 - 2 = 3, so this sorts after the other. Anything that is not a catalog makes this one
     * sort after it.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof SearchResultCatalog) {
            SearchResultCatalog that = (SearchResultCatalog) o;
            return that.getPageCount() - this.getPageCount();
        } else {
            return 1;
        }
    }
}
