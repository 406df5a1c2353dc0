/*
 * Computes which displayed properties of a shelf element differ between two snapshots of its list
 * item, and stores each difference under a string key together with the new value. The constructor
 * runs the whole comparison. It checks the enabled flag and the group size, sorts the item into
 * added, removed or modified, and on modification calls one helper per property. Each helper goes
 * through putChange, so only differing values reach the map, and catalogs also compare their first
 * product and first relation. Callers then query the result with hasChange and getChange, or merge
 * several results with putAll.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper;

import java.util.HashMap;
import java.util.Map;

public class ElementChanges {

    /**
     * Keys of the change map, each paired with the new value of one property. A key is present
     * only when that property was recorded as changed, except ELEMENT_NOF_SUB_ELEMENTS, which is
     * stored for every current group.
     */
    public static final String FLAG_SHOW_NOF_SUB_ELEMENTS = "FLAG_SHOW_NOF_SUB_ELEMENTS";
    public static final String ELEMENT_NOF_SUB_ELEMENTS = "ELEMENT_NOF_SUB_ELEMENTS";
    public static final String ADDED_OR_REMOVED = "ADDED_OR_REMOVED";
    public static final String PRODUCT_INFO_CHANGED = "PRODUCT_INFO_CHANGED";
    public static final String PRODUCT_PRICE_CHANGED = "PRODUCT_PRICE_CHANGED";
    public static final String PRODUCT_PRODIDENT_CHANGED = "PRODUCT_PRODIDENT_CHANGED";
    public static final String PRODUCT_TRANSID_CHANGED = "PRODUCT_TRANSID_CHANGED";
    public static final String PRODUCT_VALIDDURATION_CHANGED = "PRODUCT_VALIDDURATION_CHANGED";
    public static final String ISCONSUMABLE_CHANGED = "ISCONSUMABLE_CHANGED";
    public static final String ELEMENT_RELATION_TYPE = "ELEMENT_RELATION_TYPE";
    public static final String ELEMENT_RELATION_EDITION_SUPPLEMENT = "ELEMENT_RELATION_EDITION_SUPPLEMENT";
    public static final String LOCKEDFROM_CHANGED = "LOCKEDFROM_CHANGED";
    public static final String VALIDTO_CHANGED = "VALIDTO_CHANGED";
    public static final String VALIDFROM_CHANGED = "VALIDFROM_CHANGED";
    public static final String LASTOPENEDPAGEID_CHANGED = "LASTOPENEDPAGEID_CHANGED";
    public static final String DOWNLOADVERSION_CHANGED = "DOWNLOADVERSION_CHANGED";
    public static final String ISPURCHASED_CHANGED = "ISPURCHASED_CHANGED";
    public static final String ISORPHANED_CHANGED = "ISORPHANED_CHANGED";
    public static final String ISUPDATEAVAILABLE_CHANGED = "ISUPDATEAVAILABLE_CHANGED";
    public static final String ISFAVORITE_CHANGED = "ISFAVORITE_CHANGED";
    public static final String DOWNLOADID_CHANGED = "DOWNLOADID_CHANGED";
    public static final String DOWNLOADSTATUS_CHANGED = "DOWNLOADSTATUS_CHANGED";
    public static final String SORTORDER_CHANGED = "SORTORDER_CHANGED";
    public static final String ATTRIBUTE_CATURL_CHANGED = "ATTRIBUTE_CATURL_CHANGED";
    public static final String ATTRIBUTE_COVERURL_CHANGED = "ATTRIBUTE_COVERURL_CHANGED";
    public static final String ATTRIBUTE_DESCRIPTION_CHANGED = "ATTRIBUTE_DESCRIPTION_CHANGED";
    public static final String ATTRIBUTE_PREVIEWURL_CHANGED = "ATTRIBUTE_PREVIEWURL_CHANGED";
    public static final String ATTRIBUTE_SEARCHURL_CHANGED = "ATTRIBUTE_SEARCHURL_CHANGED";
    public static final String ATTRIBUTE_PUBLIC_CHANGED = "ATTRIBUTE_PUBLIC_CHANGED";
    public static final String ATTRIBUTE_VERSION_CHANGED = "ATTRIBUTE_VERSION_CHANGED";
    public static final String NAME_CHANGED = "NAME_CHANGED";

    /**
     * Maps a change key to its new value. A key may map to null, meaning the property was cleared
     * or the element removed, so presence and value must be checked separately.
     */
    private Map<String, Object> hasChanges;

    /**
     * The stored values always come from the current wrapper; old values are only used for
     * comparison and are never kept.
     */
    public ElementChanges(final ElementWrapper old, final ElementWrapper current) {
        hasChanges = new HashMap<>();
        // With either wrapper missing the map stays empty, so hasAnyChanges reports false instead
        // of the constructor throwing.
        if (old == null || current == null) {
            return;
        }
        // Uses equals on the old flag object, so the old wrapper's getEnabled must not return
        // null. Example: false before and true now stores FLAG_SHOW_NOF_SUB_ELEMENTS with value
        // true.
        if (!old.getEnabled().equals(current.getEnabled())) {
            hasChanges.put(FLAG_SHOW_NOF_SUB_ELEMENTS, current.getEnabled());
        }
        // Stored without comparing against the old count, so whenever the current element is a
        // group this key is present and hasAnyChanges is true.
        if (current.getElement() instanceof Group) {
            hasChanges.put(ELEMENT_NOF_SUB_ELEMENTS, ((Group) current.getElement()).getNumberOfSubElements());
        }
        // An element appearing is recorded with the new element as its value, and one disappearing
        // is recorded with null. getChange alone therefore cannot tell removal from absence, so
        // use hasChange. When both sides are null, nothing past the flag and count checks is
        // recorded.
        if (old.getElement() == null && current.getElement() != null) {
            hasChanges.put(ADDED_OR_REMOVED, current.getElement());
        } else if (old.getElement() != null && current.getElement() == null) {
            hasChanges.put(ADDED_OR_REMOVED, null);
        } else if (old.getElement() != null && current.getElement() != null) {
            // deepEquals acts as a quick exit, and the per-property helpers run only when it finds
            // a difference. Each helper writes its own distinct key, so their order does not
            // affect the result.
            if (!old.getElement().deepEquals(current.getElement())) {
                addNameChange(old, current);
                addAttributeChanges(old, current);
                addSortOrderChange(old, current);
                addDownloadStatusChange(old, current);
                addDownloadIdChange(old, current);
                addFavoriteChange(old, current);
                addUpdateAvailableChange(old, current);
                addOrphanedChange(old, current);
                addPurchasedChange(old, current);
                addDownloadVersionChange(old, current);
                addLastOpenedPageChange(old, current);
                addValidFromChange(old, current);
                addValidToChange(old, current);
                addLockedFromChange(old, current);
                // Product and relation data are read only when both sides are catalogs; if just
                // one side is a catalog, both comparisons are skipped.
                if (old.getElement() instanceof Catalog && current.getElement() instanceof Catalog) {
                    addProductChanges(((Catalog) old.getElement()), ((Catalog) current.getElement()));
                    addRelationChanges(((Catalog) old.getElement()), ((Catalog) current.getElement()));
                }
            }
        }
    }

    /**
     * Compares only the first product of each catalog and ignores any others; getProducts must
     * return non-null lists. There are four cases: a product gained stores all six keys with its
     * values, a product lost stores all six as null, both present stores only the differing keys,
     * and neither present stores nothing.
     */
    private void addProductChanges(final Catalog old, final Catalog current) {
        if (old.getProducts().isEmpty() && !current.getProducts().isEmpty()) {
            Product currentProduct = current.getProducts().get(0);
            putChange(PRODUCT_INFO_CHANGED, currentProduct.getInfo(), false);
            putChange(PRODUCT_PRICE_CHANGED, currentProduct.getExtraData(), false);
            putChange(PRODUCT_PRODIDENT_CHANGED, currentProduct.getProductIdent(), false);
            putChange(PRODUCT_TRANSID_CHANGED, currentProduct.getTransactionId(), false);
            putChange(PRODUCT_VALIDDURATION_CHANGED, currentProduct.getValidDuration(), false);
            putChange(ISCONSUMABLE_CHANGED, currentProduct.isConsumable(), false);
        } else if (!old.getProducts().isEmpty() && current.getProducts().isEmpty()) {
            putChange(PRODUCT_INFO_CHANGED, null, false);
            putChange(PRODUCT_PRICE_CHANGED, null, false);
            putChange(PRODUCT_PRODIDENT_CHANGED, null, false);
            putChange(PRODUCT_TRANSID_CHANGED, null, false);
            putChange(PRODUCT_VALIDDURATION_CHANGED, null, false);
            putChange(ISCONSUMABLE_CHANGED, null, false);
        } else if (!old.getProducts().isEmpty() && !current.getProducts().isEmpty()) {
            // If, say, only the extra data differs, just PRODUCT_PRICE_CHANGED is stored, holding
            // the current product's extra data.
            Product oldProduct = old.getProducts().get(0);
            Product currentProduct = current.getProducts().get(0);
            putChange(PRODUCT_INFO_CHANGED, currentProduct.getInfo(), valuesEqual(currentProduct.getInfo(), oldProduct.getInfo()));
            putChange(PRODUCT_PRICE_CHANGED, currentProduct.getExtraData(),
                      valuesEqual(currentProduct.getExtraData(), oldProduct.getExtraData()));
            putChange(PRODUCT_PRODIDENT_CHANGED, currentProduct.getProductIdent(),
                      valuesEqual(currentProduct.getProductIdent(), oldProduct.getProductIdent()));
            putChange(PRODUCT_TRANSID_CHANGED, currentProduct.getTransactionId(),
                      valuesEqual(currentProduct.getTransactionId(), oldProduct.getTransactionId()));
            putChange(PRODUCT_VALIDDURATION_CHANGED, currentProduct.getValidDuration(),
                      valuesEqual(currentProduct.getValidDuration(), oldProduct.getValidDuration()));
            putChange(ISCONSUMABLE_CHANGED, currentProduct.isConsumable(), currentProduct.isConsumable() == oldProduct.isConsumable());
        }
    }

    /**
     * Follows the same four-case pattern as the products, applied to the first relation of each
     * catalog. A relation gained stores both keys with the current values, one lost stores both as
     * null, and when both exist only the differing keys are stored.
     */
    private void addRelationChanges(final Catalog old, final Catalog current) {
        if (old.getRelations().isEmpty() && !current.getRelations().isEmpty()) {
            Relation currentRelation = current.getRelations().get(0);
            putChange(ELEMENT_RELATION_TYPE, currentRelation.getRelationType(), false);
            putChange(ELEMENT_RELATION_EDITION_SUPPLEMENT, currentRelation.getEditionSupplement(), false);
        } else if (!old.getRelations().isEmpty() && current.getRelations().isEmpty()) {
            putChange(ELEMENT_RELATION_TYPE, null, false);
            putChange(ELEMENT_RELATION_EDITION_SUPPLEMENT, null, false);
        } else if (!old.getRelations().isEmpty() && !current.getRelations().isEmpty()) {
            Relation oldRelation = old.getRelations().get(0);
            Relation currentRelation = current.getRelations().get(0);
            putChange(ELEMENT_RELATION_TYPE, currentRelation.getRelationType(),
                      valuesEqual(currentRelation.getRelationType(), oldRelation.getRelationType()));
            putChange(ELEMENT_RELATION_EDITION_SUPPLEMENT, currentRelation.getEditionSupplement(),
                      valuesEqual(currentRelation.getEditionSupplement(), oldRelation.getEditionSupplement()));
        }
    }

    /**
     * This helper and those that follow dereference both elements, so they need non-null elements
     * on both wrappers; the constructor calls them only after checking that.
     */
    void addLockedFromChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(LOCKEDFROM_CHANGED, current.getElement().getLockedFrom(),
                  valuesEqual(old.getElement().getLockedFrom(), current.getElement().getLockedFrom()));
    }

    void addValidToChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(VALIDTO_CHANGED, current.getElement().getValidTo(),
                  valuesEqual(old.getElement().getValidTo(), current.getElement().getValidTo()));
    }

    void addValidFromChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(VALIDFROM_CHANGED, current.getElement().getValidFrom(),
                  valuesEqual(old.getElement().getValidFrom(), current.getElement().getValidFrom()));
    }

    void addLastOpenedPageChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(LASTOPENEDPAGEID_CHANGED, current.getElement().getLastOpenedPageId(),
                  valuesEqual(old.getElement().getLastOpenedPageId(), current.getElement().getLastOpenedPageId()));
    }

    void addDownloadVersionChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(DOWNLOADVERSION_CHANGED, current.getElement().getDownloadedVersion(),
                  valuesEqual(old.getElement().getDownloadedVersion(), current.getElement().getDownloadedVersion()));
    }

    /**
     * Example: isPurchased false before and true now stores ISPURCHASED_CHANGED with value true;
     * equal flags store nothing.
     */
    void addPurchasedChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(ISPURCHASED_CHANGED, current.getElement().isPurchased(), old.getElement().isPurchased() == current.getElement().isPurchased());
    }

    void addOrphanedChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(ISORPHANED_CHANGED, current.getElement().isOrphaned(), old.getElement().isOrphaned() == current.getElement().isOrphaned());
    }

    void addUpdateAvailableChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(ISUPDATEAVAILABLE_CHANGED, current.getElement().isUpdateAvailable(),
                  old.getElement().isUpdateAvailable() == current.getElement().isUpdateAvailable());
    }

    void addFavoriteChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(ISFAVORITE_CHANGED, current.getElement().isFavorite(), old.getElement().isFavorite() == current.getElement().isFavorite());
    }

    void addDownloadIdChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(DOWNLOADID_CHANGED, current.getElement().getDownloadId(), old.getElement().getDownloadId() == current.getElement().getDownloadId());
    }

    /**
     * Goes through namesEqual, so a status missing on exactly one side counts as a change, while
     * both missing counts as equal.
     */
    void addDownloadStatusChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(DOWNLOADSTATUS_CHANGED, current.getElement().getDownloadStatus(),
                  namesEqual(old.getElement().getDownloadStatus(), current.getElement().getDownloadStatus()));
    }

    void addSortOrderChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(SORTORDER_CHANGED, current.getElement().getSortOrder(),
                  valuesEqual(old.getElement().getSortOrder(), current.getElement().getSortOrder()));
    }

    /**
     * Walks only the old element's attributes, so an attribute present only in the current element
     * produces no entry. Of the old keys, only the seven names checked below are reported and any
     * other attribute is ignored. A kept key with an equal value adds nothing, a kept key with a
     * different value stores the new string, and a key dropped from the current map stores null.
     * Both attribute maps must be non-null.
     */
    void addAttributeChanges(final ElementWrapper old, final ElementWrapper current) {
        Map<String, String> oldData = old.getElement().getAttributes();
        Map<String, String> currentData = current.getElement().getAttributes();
        for (Map.Entry<String, String> entry : oldData.entrySet()) {
            if (currentData.containsKey(entry.getKey())) {
                if (entry.getKey().equals("cat_url")) {
                    // Example: cat_url changing from "a" to "b" stores ATTRIBUTE_CATURL_CHANGED
                    // with value "b".
                    putChange(ATTRIBUTE_CATURL_CHANGED, currentData.get(entry.getKey()), currentData.get(entry.getKey()).equals(entry.getValue()));
                }
                if (entry.getKey().equals("cover_url")) {
                    putChange(ATTRIBUTE_COVERURL_CHANGED, currentData.get(entry.getKey()), currentData.get(entry.getKey()).equals(entry.getValue()));
                }
                if (entry.getKey().equals("description")) {
                    putChange(ATTRIBUTE_DESCRIPTION_CHANGED, currentData.get(entry.getKey()),
                              currentData.get(entry.getKey()).equals(entry.getValue()));
                }
                if (entry.getKey().equals("preview_url")) {
                    putChange(ATTRIBUTE_PREVIEWURL_CHANGED, currentData.get(entry.getKey()),
                              currentData.get(entry.getKey()).equals(entry.getValue()));
                }
                if (entry.getKey().equals("search_url")) {
                    putChange(ATTRIBUTE_SEARCHURL_CHANGED, currentData.get(entry.getKey()), currentData.get(entry.getKey()).equals(entry.getValue()));
                }
                if (entry.getKey().equals("public")) {
                    putChange(ATTRIBUTE_PUBLIC_CHANGED, currentData.get(entry.getKey()), currentData.get(entry.getKey()).equals(entry.getValue()));
                }
                if (entry.getKey().equals("version")) {
                    putChange(ATTRIBUTE_VERSION_CHANGED, currentData.get(entry.getKey()), currentData.get(entry.getKey()).equals(entry.getValue()));
                }
            } else {
                if (entry.getKey().equals("cat_url")) {
                    putChange(ATTRIBUTE_CATURL_CHANGED, null, false);
                }
                if (entry.getKey().equals("cover_url")) {
                    putChange(ATTRIBUTE_COVERURL_CHANGED, null, false);
                }
                if (entry.getKey().equals("description")) {
                    putChange(ATTRIBUTE_DESCRIPTION_CHANGED, null, false);
                }
                if (entry.getKey().equals("preview_url")) {
                    putChange(ATTRIBUTE_PREVIEWURL_CHANGED, null, false);
                }
                if (entry.getKey().equals("search_url")) {
                    putChange(ATTRIBUTE_SEARCHURL_CHANGED, null, false);
                }
                if (entry.getKey().equals("public")) {
                    putChange(ATTRIBUTE_PUBLIC_CHANGED, null, false);
                }
                if (entry.getKey().equals("version")) {
                    putChange(ATTRIBUTE_VERSION_CHANGED, null, false);
                }
            }
        }
    }

    /**
     * Example: a name of "Spring" before and "Summer" now stores NAME_CHANGED with value "Summer";
     * two null names count as equal and store nothing.
     */
    void addNameChange(final ElementWrapper old, final ElementWrapper current) {
        putChange(NAME_CHANGED, current.getElement().getName(), valuesEqual(old.getElement().getName(), current.getElement().getName()));
    }

    /**
     * Takes over the other instance's map itself rather than a copy, so a later putAll on either
     * instance is visible through both.
     */
    public ElementChanges(final ElementChanges otherInstance) {
        this.hasChanges = (otherInstance).hasChanges;
    }

    /**
     * True when at least one key was recorded, including keys whose value is null.
     */
    public boolean hasAnyChanges() {
        return !hasChanges.isEmpty();
    }

    public boolean hasChange(String changedKey) {
        return hasChanges.containsKey(changedKey);
    }

    /**
     * Returns null both for an absent key and for a key recorded with null; call hasChange first
     * when that difference matters.
     */
    public Object getChange(String changedKey) {
        return hasChange(changedKey) ? hasChanges.get(changedKey) : null;
    }

    // Records the value only when it differs from the previous one.
    private void putChange(String changeKey, Object value, boolean isEqual) {
        if (!(isEqual)) {
            hasChanges.put(changeKey, value);
        }
    }

    /**
     * Null-safe equality: two nulls are equal, null against a value is not, and otherwise equals
     * on the first argument decides.
     */
    private boolean valuesEqual(Object currentValue, Object oldValue) {
        return currentValue == null ? oldValue == null : currentValue.equals(oldValue);
    }

    // Compares download states by their enum names.
    private boolean namesEqual(DownloadStatus oldStatus, DownloadStatus currentStatus) {
        // The cases are: both null is equal, exactly one null is not equal, and otherwise the enum
        // names are compared.
        if (oldStatus == null && currentStatus != null) {
            return Boolean.FALSE;
        }
        if (oldStatus == null) {
            return Boolean.TRUE;
        }
        return (currentStatus != null && valuesEqual(oldStatus.name(), currentStatus.name()));
    }

    /**
     * Copies every entry of the other instance into this one, and the other's value wins on
     * duplicate keys, including null values. Example: if this holds NAME_CHANGED with "A", and the
     * other holds NAME_CHANGED with "B" and SORTORDER_CHANGED with 3, then afterwards this holds
     * "B" and 3.
     */
    public void putAll(ElementChanges other) {
        for (String key : other.hasChanges.keySet()) {
            this.hasChanges.put(key, other.hasChanges.get(key));
        }
    }

}
