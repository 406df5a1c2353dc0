/*
 * Holds one feed entry for the overview list. Title and id live in NamedItem, the description
 * becomes the mutable summary, and type and publish date are fixed at construction. The link
 * starts as null, and the section header is attached later, as OverviewInteractor does through
 * setSection.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;

import java.util.Date;

public class FeedItem extends NamedItem {

    private String summary;
    private String link;
    private final FeedType type;
    private final Date publishDate;
    /**
     * Stays null until setSection is called.
     */
    private SectionHeader section;

    public FeedItem(String title, String description, String id, FeedType sourceType, Date publishDate) {
        super(title, id);

        this.summary = description;
        this.link = null;
        this.type = sourceType;
        this.publishDate = publishDate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public FeedType getType() {
        return type;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public SectionHeader getSection() {
        return section;
    }

    public void setSection(SectionHeader section) {
        this.section = section;
    }
}
