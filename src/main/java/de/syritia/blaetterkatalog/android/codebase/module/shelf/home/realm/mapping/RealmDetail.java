/*
 * A shelf row keyed by identifier. It keeps the shelf's url, checksum and last load time, and
 * links to the stored target group, country and shelf type rows, the same rows that the selection
 * repositories flag. The description and subtitle accessors are backed by columns whose names
 * differ from theirs.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A stored shelf. Its description and subtitle (the archive year and month) are kept in
 * archiveYear and archiveMonth, the fields RealmHomeShelf filters shelves on.
 */
public class RealmDetail extends RealmObject {
    /**
     * The primary key allows at most one stored shelf per identifier.
     */
    @PrimaryKey
    private String identifier;
    private String rootIdentifier;
    private String name;
    private String url;
    private String checksum;
    private Date lastLoadedDate;
    /**
     * These three are links to rows of their own, not copies: many shelves can point at one group,
     * country or type row, and deleting a shelf leaves those rows in place.
     */
    private RealmPermission targetGroup;
    private RealmAttachment country;
    private RealmLink shelfType;
    private boolean loginRequired;
    private String archiveYear;
    private String archiveMonth;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getRootIdentifier() { return rootIdentifier; }
    public void setRootIdentifier(String rootIdentifier) { this.rootIdentifier = rootIdentifier; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getChecksum() { return checksum; }
    public void setChecksum(String checksum) { this.checksum = checksum; }
    public Date getLastLoadedDate() { return lastLoadedDate; }
    public void setLastLoadedDate(Date lastLoadedDate) { this.lastLoadedDate = lastLoadedDate; }
    public RealmPermission getTargetGroup() { return targetGroup; }
    public void setTargetGroup(RealmPermission targetGroup) { this.targetGroup = targetGroup; }
    public RealmAttachment getCountry() { return country; }
    public void setCountry(RealmAttachment country) { this.country = country; }
    public RealmLink getShelfType() { return shelfType; }
    public void setShelfType(RealmLink shelfType) { this.shelfType = shelfType; }
    public boolean isLoginRequired() { return loginRequired; }
    public void setLoginRequired(boolean loginRequired) { this.loginRequired = loginRequired; }
    /**
     * Realm queries name fields, not accessors, so a filter on description must use "archiveYear"
     * and a filter on subtitle must use "archiveMonth".
     */
    public String getDescription() { return archiveYear; }
    public void setDescription(String description) { this.archiveYear = description; }
    public String getSubtitle() { return archiveMonth; }
    public void setSubtitle(String subtitle) { this.archiveMonth = subtitle; }
}
