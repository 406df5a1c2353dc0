/*
 * Base class for every shelf element: an identifier and name, a string attribute map from which
 * URLs, description, version and boolean flags are read, download state, purchase and favorite
 * flags, validity dates and a back-reference to its Shelf. Identity is the identifier alone, so
 * lists and sets treat two instances with one identifier as the same element, while deepEquals
 * compares the stored fields. getStatusText turns the validity dates and flags into one
 * user-facing message, chosen in a fixed priority order. Subtypes supply getType, and copy or
 * clone yields a shallow copy.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import timber.log.Timber;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Element2, base class for all shelf elements.
 */
public abstract class Element2 implements Cloneable {

    private String identifier;
    private String name;
    /**
     * Never null through the shown setters, because setAttributes swaps null for an empty map.
     * Keys read here are version, cat_url, cover_url, preview_url, description, search_url and the
     * boolean flags.
     */
    private Map<String, String> attributes = new HashMap<>();
    /**
     * Boxed and may stay null; deepEquals treats two nulls as equal.
     */
    private Integer sortOrder;
    /**
     * Starts as ONLINE; setDownloadStatus accepts null, which isAvailable reads as not downloaded.
     */
    private DownloadStatus downloadStatus = DownloadStatus.ONLINE;
    private long downloadId;
    private boolean favorite;
    private boolean updateAvailable;
    private boolean orphaned;
    private boolean purchased;
    /**
     * Back-reference to the containing shelf; Shelf.addElement does not set it, and copies share
     * the same Shelf object.
     */
    private Shelf shelf;
    private String downloadedVersion;
    private String lastOpenedPageId;
    private Date validFrom;
    private Date validTo;
    private Date lockedFrom;
    /**
     * downloadedDate and lastOpenedDate are left out of toString and deepEquals.
     */
    private Date downloadedDate;
    private Date lastOpenedDate;

    public String getIdentifier() {
        return identifier;
    }

    public abstract ElementType getType();

    /**
     * Changing the identifier changes equals and hashCode, so an element must not be re-identified
     * while it sits in a hashed set or map.
     */
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
	 * Return all attributes.
	 * @return attributes map, never null
	 */
	public Map<String, String> getAttributes() {
		return attributes == null ? new HashMap<String, String>() : attributes;
	}

	public void setAttributes(final Map<String, String> attributes) {
        this.attributes = attributes;
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }
    }

    /**
     * Leaves exactly one entry for the key, holding the new value; a null value is stored as a
     * mapping, which getAttribute then reports as null.
     */
    public void putAttribute(final String key, final String value) {
        if (getAttributes().containsKey(key)) {
            getAttributes().remove(key);
        }
        getAttributes().put(key, value);
    }

    public String getVersion() {
        return getAttribute("version");
    }

    /**
     * Return attribute by given key.
     * @param key attribute key
     * @return value, or null if key not exists
     */
    public String getAttribute(final String key) {
        // A key mapped to null and an absent key both return null, so callers cannot tell them
        // apart.
        if (!getAttributes().containsKey(key)) {
            return null;
        }
        return getAttributes().get(key);
    }

    /**
     * Group overrides this to return true; leaf element types keep false.
     */
    public boolean isContainer() {
        return false;
    }

    @Override
    public String toString() {
        return "Element{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", attributes=" + attributes +
                ", sortOrder=" + sortOrder +
                ", downloadStatus=" + downloadStatus +
                ", downloadId=" + downloadId +
                ", favorite=" + favorite +
                ", updateAvailable=" + updateAvailable +
                ", orphaned=" + orphaned +
                ", purchased=" + purchased +
                ", shelf=" + shelf +
                ", downloadedVersion='" + downloadedVersion + '\'' +
                ", lastOpenedPageId='" + lastOpenedPageId + '\'' +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                ", lockedFrom=" + lockedFrom +
                '}';
    }

    /**
     * Compares identifiers only and accepts any Element2 subtype, so a Pdf and a Catalog with
     * identifier "42" are equal, and two elements with null identifiers are equal too; hashCode
     * follows the same rule.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Element2)) {
            return false;
        }

        final Element2 other = (Element2) o;

        return getIdentifier() == null
                ? other.getIdentifier() == null
                : getIdentifier().equals(other.getIdentifier());
    }

    /**
     * Returns false for a null other, because equals rejects it before any getter runs. The shelf
     * reference and the downloaded and last-opened dates are not compared, so two elements that
     * differ only there still count as deeply equal.
     */
    public Boolean deepEquals(final Element2 other) {

        if (!this.equals(other)) {
            return false;
        }

        final boolean eqName = equalsNullSafe(name, other.getName());
        final boolean eqAttributes = equalsNullSafe(attributes, other.getAttributes());
        final boolean eqSortOrder = equalsNullSafe(sortOrder, other.getSortOrder());
        final boolean eqDownloadStatus = equalsStatus(downloadStatus, other.getDownloadStatus());
        final boolean eqDownloadId = downloadId == other.getDownloadId();
        final boolean eqFavorite = favorite == other.isFavorite();
        final boolean eqUpdateAvailable = updateAvailable == other.isUpdateAvailable();
        final boolean eqOrphaned = orphaned == other.isOrphaned();
        final boolean eqPurchased = purchased == other.isPurchased();
        final boolean eqDownloadedVersion = equalsNullSafe(downloadedVersion, other.getDownloadedVersion());
        final boolean eqLastOpenedPageId = equalsNullSafe(lastOpenedPageId, other.getLastOpenedPageId());
        final boolean eqValidFrom = equalsNullSafe(validFrom, other.getValidFrom());
        final boolean eqValidTo = equalsNullSafe(validTo, other.getValidTo());
        final boolean eqLockedFrom = equalsNullSafe(lockedFrom, other.getLockedFrom());

        return eqName && eqAttributes && eqSortOrder && eqDownloadStatus
                && eqDownloadId && eqFavorite && eqUpdateAvailable
                && eqOrphaned && eqPurchased && eqDownloadedVersion
                && eqLastOpenedPageId && eqValidFrom && eqValidTo && eqLockedFrom;
    }

    private static boolean equalsNullSafe(final Object o1, final Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    private static boolean equalsStatus(final DownloadStatus ds1, final DownloadStatus ds2) {
        if (ds1 == null && ds2 != null) {
            return false;
        } else if (ds1 == null) {
            return true;
        } else {
            return ds2 != null && ds1.name().equals(ds2.name());
        }
    }

    @Override
    public int hashCode() {
        return getIdentifier() != null ? getIdentifier().hashCode() : 0;
    }

    public String getCatUrl() {
        return getAttribute("cat_url");
    }

    public String getCoverUrl() {
        return getAttribute("cover_url");
    }

    public String getPreviewUrl() {
        return getAttribute("preview_url");
    }

    public String getDescription() {
        return getAttribute("description");
    }

    /**
     * With a context, the first matching case wins, in order: locked, not yet valid, expired,
     * update available. Example: a downloaded element with lockedFrom yesterday and validTo last
     * week gets the invalid message, not the expired one. Without a context, only the description
     * can be returned.
     */
    public String getStatusText(Context context) {

        if (context != null) {
            // isAvailable is true for a DOWNLOADED status or a pending update, so only those
            // elements report the lock; a locked element that is merely ONLINE falls through to
            // the later checks.
            if (isAvailable() && isLocked())
                return context.getString(R.string.document_item_validation_invalid);
            if (isNotYetValid())
                return formatDateMessage(context,
                        R.string.document_item_validation_notyetvalid, validFrom);
            if (isExpired())
                return context.getString(R.string.document_item_validation_expired);
            if (isUpdateAvailable())
                return context.getString(R.string.mediashelf_item_update_available);
        } else if (getDescription() != null &&
                (getName() == null ||
                        (!getDescription().contains(getName()) &&
                                !getName().contains(getDescription()))))
            return getDescription();

        // Reached with a context when no case applies, and without one when the description is
        // missing or overlaps the name, for example name "Spring" and description "Spring
        // catalog", where one contains the other.
        return null;
    }

    private String formatDateMessage(final Context context, final int resourceId, final Date date) {
        String result = "";
        if (context != null) {
            final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            // Swaps the literal %s in the resource text for the date in the device's locale date
            // format; the date must be non-null, which the isNotYetValid check before the only
            // call ensures.
            result = context.getString(resourceId).replace("%s", dateFormat.format(date));
        }
        return result;

    }

    public void setSortOrder(final Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setDownloadStatus(final DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    public void setUpdateAvailable(final boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setOrphaned(final boolean orphaned) {
        this.orphaned = orphaned;
    }

    public void setPurchased(final boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isOrphaned() {
        return orphaned;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isAvailable() {
        return isAvailableFor(getDownloadStatus(), isUpdateAvailable());
    }

    /**
     * An update counts as available even when nothing is downloaded: ONLINE with updateAvailable
     * true returns true.
     */
    public static boolean isAvailableFor(final DownloadStatus status, final boolean updateAvailable) {
        return DownloadStatus.DOWNLOADED.equals(status) || updateAvailable;
    }

 	/**
 	 * Unlike DownloadStatus.fromName, an unknown or null name gets no ONLINE fallback: valueOf
 	 * throws, the error is logged and the result is false even when updateAvailable is true;
 	 * "downloaded" in lower case fails this way.
 	 */
 	public static boolean isAvailableForName(final String status, final boolean updateAvailable) {
		try {
			return isAvailableFor(DownloadStatus.valueOf(status), updateAvailable);
		} catch (IllegalArgumentException | NullPointerException e) {
			Timber.i(e, "Invalid downloadStatus '%s'.", status);
		}
		return false;
	}

    /**
     * Return identifier, or passed fallback, converted by IoUtils.
     * @param fallback fallback identifier
     * @return converted identifier or fallback
     */
    public String getIdentifierOr(final String fallback) {
        // The fallback is used only when the identifier is null; whichever value is chosen then
        // passes through IoUtils.convert.
        return IoUtils.convert(getIdentifier() != null ? getIdentifier() : fallback);
    }

    public void setShelf(final Shelf shelf) {
        this.shelf = shelf;
    }

    public Shelf getShelf() {
        return shelf;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(final long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Element2 copy() {
        try {
            // Object.clone copies fields shallowly: the attribute map, the shelf and the Date
            // objects are shared, so putAttribute on a copy also changes the original.
            return (Element2) super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e, "must implement Clonable.");
            // Element2 implements Cloneable, so the shown types never reach this catch; if it were
            // reached, the caller would get this same instance back.
            return this;
        }
    }

    public String getSearchUrl() {
        return getAttribute("search_url");
    }

    public boolean isPublic() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so "yes", "1" or a
        // missing attribute all give false.
        return getAttribute("public") != null && Boolean.parseBoolean(getAttribute("public"));
    }

    /**
     * The flags "new", "protected", "preinstalled" and "downloaded" are read like "public". The
     * download status is no such flag: a saved finished download would be announced as removed.
     */
    public boolean isNew() {
        return Boolean.parseBoolean(getAttribute("new"));
    }

    public boolean isProtected() {
        return Boolean.parseBoolean(getAttribute("protected"));
    }

    public boolean isPreinstalled() {
        return Boolean.parseBoolean(getAttribute("preinstalled"));
    }

    public boolean isDownloaded() {
        return Boolean.parseBoolean(getAttribute("downloaded"));
    }

    public String getDownloadedVersion() {
        return downloadedVersion;
    }

    public void setDownloadedVersion(final String downloadedVersion) {
        this.downloadedVersion = downloadedVersion;
    }

    public String getLastOpenedPageId() {
        return lastOpenedPageId;
    }

    public void setLastOpenedPageId(final String lastOpenedPageId) {
        this.lastOpenedPageId = lastOpenedPageId;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(final Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(final Date validTo) {
        this.validTo = validTo;
    }

    public Date getLockedFrom() {
        return lockedFrom;
    }

    /**
     * Each of these three checks reads the clock at call time and compares strictly, so a
     * lockedFrom equal to the current instant is not yet locked, and a null date always gives
     * false.
     */
    public Boolean isLocked() {
        final Date now = new Date();
        return (getLockedFrom() != null) && getLockedFrom().before(now);
    }

    public Boolean isNotYetValid() {
        final Date now = new Date();
        return (getValidFrom() != null) && getValidFrom().after(now);
    }

    public Boolean isExpired() {
        final Date now = new Date();
        return (getValidTo() != null) && getValidTo().before(now);
    }

    public void setLockedFrom(final Date lockedFrom) {
        this.lockedFrom = lockedFrom;
    }

    public Date getDownloadedDate() {
        return downloadedDate;
    }

    public void setDownloadedDate(final Date downloadedDate) {
        this.downloadedDate = downloadedDate;
    }

    public Date getLastOpenedDate() {
        return lastOpenedDate;
    }

    public void setLastOpenedDate(final Date lastOpenedDate) {
        this.lastOpenedDate = lastOpenedDate;
    }

}
