/*
 * Realm model that holds a catalog's ShelfTag pages in order; RealmToCatalogMapper reads it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored bookmarks of a catalog: its pages, under the catalog's id.
 */
public class ShelfMeta extends RealmObject {
    /**
     * As Realm's primary key, each catalog id has at most one stored ShelfMeta.
     */
    @PrimaryKey
    private String catalogId;
    /**
     * The list order is the page order of the built Catalog.
     */
    private RealmList<ShelfTag> pages;

    public String getCatalogId() { return catalogId; }
    public void setCatalogId(String catalogId) { this.catalogId = catalogId; }
    public RealmList<ShelfTag> getPages() { return pages; }
    public void setPages(RealmList<ShelfTag> pages) { this.pages = pages; }
}
