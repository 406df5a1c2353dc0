/*
 * Models a feed entry that is either a root or a dated child. A root is built by create with a
 * position, URL and count. A dated child is built by createDated with a type, date and enabled
 * flag. copyOf tells the two apart with isRoot and rebuilds through the matching factory, carrying
 * the visible flag across. Title, parent and visibility stay mutable, and equality depends on the
 * id alone.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;

import java.util.Date;

public class Feed {

    private final String id;
    private String title;
    private final int position;
    private final FeedType type;
    private final int count;
    private final boolean enabled;
    private final Date date;
    private String url;
    private Feed parent;
    private boolean visible;

    public static Feed create(String id, String title, int position, String url, int count) {
        return new Feed(id, title, position, url, count);
    }

    public static Feed createDated(String id, boolean enabled, String title, FeedType type, Date date) {
        return new Feed(id, enabled, title, type, date);
    }

    public static Feed copyOf(Feed feed) {

        if ( isRoot(feed) ) {
            return Feed.copyWithoutParent(feed);
        }
        else {
            return Feed.copyWithParent(feed);
        }
    }

    /**
     * True only for a non-null feed that has no type and no parent.
     */
    public static boolean isRoot(Feed feed) {

        return feed != null && feed.getType() == null && feed.getParent() == null;
    }

    /**
     * Goes through create, so the copy keeps id, title, position, URL and count, but is enabled
     * and has no type, date or parent. Null input yields null.
     */
    private static Feed copyWithoutParent(Feed feed) {

        if ( feed == null ) {
            return null;
        }
        Feed copy = create(feed.getId(), feed.getTitle(), feed.getPosition(), feed.getUrl(), feed.getCount());
        copy.setVisible(feed.isVisible());
        return copy;
    }

    /**
     * The parent is copied only one level deep: for child C under P under G, the copy's parent is
     * a copy of P whose parent is null, so G is dropped. A null parent stays null.
     */
    private static Feed copyWithParent(Feed feed) {

        if ( feed == null ) {
            return null;
        }

        Feed copy = createDated(feed.getId(), feed.isEnabled(), feed.getTitle(), feed.getType(), feed.getDate());
        copy.setParent(copyWithoutParent(feed.getParent()));
        copy.setVisible(feed.isVisible());
        return copy;
    }

    private Feed(String id, String title, int position, String url, int count) {
        this.id = id;
        this.title = title;
        this.position = position;
        this.url = url;
        this.count = count;
        this.enabled = true;
        this.type = null;
        this.date = null;
        this.parent = null;
        this.visible = true;
    }

    private Feed(String id, boolean enabled, String title, FeedType type, Date date) {
        this.id = id;
        this.position = 0;
        this.enabled = enabled;
        this.title = title;
        this.type = type;
        this.date = date;
        this.count = 0;
        this.parent = null;
        this.visible = true;
    }

    public String getId() {
        return id;
    }

    public Feed getParent() {
        return parent;
    }

    public void setParent(Feed parent) {
        this.parent = parent;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public FeedType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean equals(Object other) {

        if ( this == other ) {
            return true;
        }

        if ( !( other instanceof Feed ) ) {
            return false;
        }

        String otherId = ( (Feed) other ).getId();
        // Throws NullPointerException when this feed's id is null.
        return getId().equals(otherId);
    }
}
