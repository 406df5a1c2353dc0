/*
 * Turns an app Catalog into an unmanaged ShelfMeta, copying six fields of each page into a new
 * ShelfTag. Nothing is written to Realm here, so the caller must store the result. A catalog whose
 * page list is null gives a ShelfMeta with an empty list rather than a null one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;

import io.realm.RealmList;

/**
 * Builds the unmanaged ShelfMeta of a catalog: its name is the catalog id, each page a ShelfTag.
 */
public class CatalogToRealmMapper {

    public static ShelfMeta toRealm(Catalog catalog) {
        ShelfMeta shelfMeta = new ShelfMeta();
        shelfMeta.setCatalogId(catalog.getName());
        // The list is set before the loop, so getPages is non-null even when the catalog has no
        // pages.
        shelfMeta.setPages(new RealmList<ShelfTag>());
        if (catalog.getPages() != null) {
            for (PageEntry page : catalog.getPages()) {
                ShelfTag tag = new ShelfTag();
                tag.setDocumentId(page.documentId);
                tag.setTitle(page.title);
                tag.setPageIndex(page.pageIndex);
                tag.setPageId(page.pageId);
                tag.setImagePath(page.imagePath);
                tag.setNote(page.note);
                // Tags are appended in the catalog's own page order; the list keeps that order.
                shelfMeta.getPages().add(tag);
            }
        }
        return shelfMeta;
    }
}
