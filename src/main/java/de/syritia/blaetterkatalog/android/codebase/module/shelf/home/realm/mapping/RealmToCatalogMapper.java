/*
 * Turns a stored ShelfMeta into a Catalog. Each ShelfTag of its page list becomes a PageEntry, in
 * the same order. The catalog id becomes the catalog's name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the Catalog of a stored ShelfMeta, with a mutable page list; null gives null.
 */
public class RealmToCatalogMapper {

    public static Catalog fromRealm(ShelfMeta shelfMeta) {
        if (shelfMeta == null) {
            return null;
        }
        // This is a fresh ArrayList rather than the stored RealmList, so changing the catalog's
        // pages leaves the stored tags as they are.
        List<PageEntry> pages = new ArrayList<>();
        // An empty page list gives a catalog with an empty page list.
        for (ShelfTag tag : shelfMeta.getPages()) {
            pages.add(new PageEntry(tag.getDocumentId(), tag.getTitle(), tag.getPageIndex(), tag.getPageId(),
                    tag.getImagePath(), tag.getNote()));
        }
        Catalog catalog = new Catalog();
        catalog.setName(shelfMeta.getCatalogId());
        catalog.setPages(pages);
        return catalog;
    }
}
