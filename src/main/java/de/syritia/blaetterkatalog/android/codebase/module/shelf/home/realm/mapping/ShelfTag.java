/*
 * Realm model for one stored page. RealmToCatalogMapper copies its six fields, in the order of the
 * PageEntry constructor's parameters, into a PageEntry.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;

/**
 * One bookmarked page of a ShelfMeta, with the fields of a PageEntry.
 */
public class ShelfTag extends RealmObject {
    private String documentId;
    private String title;
    /**
     * This is a primitive int, so a tag whose index was never set reads as 0 rather than null.
     */
    private int pageIndex;
    private String pageId;
    private String imagePath;
    /**
     * Nothing here requires it to be set, so it can be null when copied into the PageEntry.
     */
    private String note;

    public String getDocumentId() { return documentId; }
    public void setDocumentId(String documentId) { this.documentId = documentId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
