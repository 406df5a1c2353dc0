/*
 * An element row, keyed by identifier, holds the element's own state: download status and version,
 * favorite and purchase flags, dates, the last opened page, and lists of products, relations and
 * attributes. Placement on shelves lives apart, in RealmElementPosition rows that link here, so a
 * change to this state shows on every shelf that positions the element. getVersion is the only
 * method with logic: it scans the attributes for the name "version".
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A stored shelf element (catalog, group, ...), stored once however many shelves or groups show
 * it; RealmElementPosition places it.
 */
public class RealmShelfElement extends RealmObject {
    /**
     * Position keys are built from this identifier and a shelf's; for element "a1" on shelf "s2",
     * createIdentifier gives "a1@s2", one position per element and shelf.
     */
    @PrimaryKey
    private String identifier;
    private String name;
    private String downloadStatus;
    private long downloadId;
    /**
     * A link to a shared type row keyed by an ElementType name, so elements of one type point at
     * the same row.
     */
    private RealmElementType elementType;
    private boolean favorite;
    private boolean updateAvailable;
    private boolean orphaned;
    private boolean purchased;
    private String downloadedVersion;
    private String lastOpenedPageId;
    /**
     * On a managed object Realm returns these list fields as empty lists, never null. On an
     * unmanaged instance they stay null until they are set.
     */
    private RealmList<RealmProduct> products;
    private RealmList<RealmRelation> relations;
    private Date downloadedDate;
    private Date lastOpenedDate;
    private Date validFrom;
    private Date validTo;
    private Date lockedFrom;
    private RealmList<RealmAttribute> attributes;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(String downloadStatus) { this.downloadStatus = downloadStatus; }
    public long getDownloadId() { return downloadId; }
    public void setDownloadId(long downloadId) { this.downloadId = downloadId; }
    public RealmElementType getElementType() { return elementType; }
    public void setElementType(RealmElementType elementType) { this.elementType = elementType; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isUpdateAvailable() { return updateAvailable; }
    public void setUpdateAvailable(boolean updateAvailable) { this.updateAvailable = updateAvailable; }
    public boolean isOrphaned() { return orphaned; }
    public void setOrphaned(boolean orphaned) { this.orphaned = orphaned; }
    public boolean isPurchased() { return purchased; }
    public void setPurchased(boolean purchased) { this.purchased = purchased; }
    public String getDownloadedVersion() { return downloadedVersion; }
    public void setDownloadedVersion(String downloadedVersion) { this.downloadedVersion = downloadedVersion; }
    public String getLastOpenedPageId() { return lastOpenedPageId; }
    public void setLastOpenedPageId(String lastOpenedPageId) { this.lastOpenedPageId = lastOpenedPageId; }
    public RealmList<RealmProduct> getProducts() { return products; }
    public void setProducts(RealmList<RealmProduct> products) { this.products = products; }
    public RealmList<RealmRelation> getRelations() { return relations; }
    public void setRelations(RealmList<RealmRelation> relations) { this.relations = relations; }
    public Date getDownloadedDate() { return downloadedDate; }
    public void setDownloadedDate(Date downloadedDate) { this.downloadedDate = downloadedDate; }
    public Date getLastOpenedDate() { return lastOpenedDate; }
    public void setLastOpenedDate(Date lastOpenedDate) { this.lastOpenedDate = lastOpenedDate; }
    public Date getValidFrom() { return validFrom; }
    public void setValidFrom(Date validFrom) { this.validFrom = validFrom; }
    public Date getValidTo() { return validTo; }
    public void setValidTo(Date validTo) { this.validTo = validTo; }
    public Date getLockedFrom() { return lockedFrom; }
    public void setLockedFrom(Date lockedFrom) { this.lockedFrom = lockedFrom; }
    public RealmList<RealmAttribute> getAttributes() { return attributes; }
    public void setAttributes(RealmList<RealmAttribute> attributes) { this.attributes = attributes; }

    /**
     * The offered version, which the shelf XML gives as the attribute "version" (Element2 reads it
     * the same way).
     */
    public String getVersion() {
        // An unmanaged element built without attributes has a null list; the result is then null,
        // the same as when no attribute is named "version".
        if (attributes != null) {
            for (RealmAttribute attribute : attributes) {
                // The constant is on the left, so an attribute with a null name is skipped instead
                // of throwing. The first match wins: with version attributes "2" and then "3", the
                // result is "2".
                if ("version".equals(attribute.getName())) {
                    return attribute.getValue();
                }
            }
        }
        // Null means no version is offered, so callers must handle it.
        return null;
    }
}
