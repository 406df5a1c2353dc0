/*
 * Holds the details of one feed entry: metadata fixed at construction, plus page bitmaps and notes
 * that can change later. Every list getter returns the object's own list, so changes made through
 * it show up here.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedEntryDetail {

    private final String entryId;
    private final String title;
    private final Date publishDate;
    private final List<Bitmap> pages = new ArrayList<>();
    private final List<String> notes = new ArrayList<>();
    private final String url;
    private final List<String> categories = new ArrayList<>();
    private final List<String> authors = new ArrayList<>();
    private final String summary;

    /**
     * Categories and authors are copied into new lists, and a null argument leaves that list
     * empty.
     */
    public FeedEntryDetail(String entryId, String title, Date publishDate, String url, List<String> categories, List<String> authors, String summary) {
        this.entryId = entryId;
        this.title = title;
        this.publishDate = publishDate;
        this.url = url;
        if (categories != null) this.categories.addAll(categories);
        if (authors != null) this.authors.addAll(authors);
        this.summary = summary;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getTitle() {
        return title;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public List<Bitmap> getPages() {
        return pages;
    }

    /**
     * Clears before copying, so passing this object's own pages list leaves it empty. A null
     * argument throws from addAll after the old pages are already gone.
     */
    public void setPages(List<Bitmap> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
    }

    public List<String> getNotes() {
        return notes;
    }

    public void addNote(String note) {
        notes.add(note);
    }

    public String getUrl() {
        return url;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public String getSummary() {
        return summary;
    }
}
