/*
 * Converts the app's shelf model objects into Realm objects for storage, with each method building
 * a fresh Realm object and copying fields across, and null input giving null. toRealmDetail
 * assembles a shelf from its target group, country and shelf type, each mapped by its own small
 * method that carries a name and stores the selected state as the flag. toRealmShelfEntry maps one
 * element, adds products and relations only for catalogs, and recurses through toRealmRelation for
 * each edition supplement. Element attributes go through toRealmProperties, which also sets the
 * element's valid and locked dates as a side effect, so it needs both the half-built Realm element
 * and the source element.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;

import io.realm.RealmList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * All members are static and the class holds no state; RealmToModelMapper holds the reverse
 * mappings, reading each flag back as the selected state and the attribute names back into a map.
 */
public class ModelToRealmMapper {

    /**
     * Country maps to RealmAttachment: its name, and its selected state stored as the flag.
     */
    public static RealmAttachment toRealmAttachment(final Country country) {
        if (country == null) {
            return null;
        }
        final RealmAttachment realmAttachment = new RealmAttachment();
        realmAttachment.setFlag(country.isSelected());
        realmAttachment.setName(country.getName());
        return realmAttachment;
    }

    public static RealmPermission toRealmPermission(final TargetGroup permissionModel) {
        if (permissionModel == null) {
            return null;
        }
        final RealmPermission realmPermission = new RealmPermission();
        realmPermission.setName(permissionModel.getName());
        realmPermission.setFlag(permissionModel.isSelected());
        return realmPermission;
    }

    public static RealmLink toRealmLink(final ShelfTypeItem shelfType) {
        if (shelfType == null) {
            return null;
        }
        final RealmLink realmLink = new RealmLink();
        realmLink.setName(shelfType.getName());
        realmLink.setFlag(shelfType.isSelected());
        return realmLink;
    }

    /**
     * The nested target group, country and shelf type are mapped by the methods above, so a
     * missing one stays null on the Realm shelf instead of failing.
     */
    public static RealmDetail toRealmDetail(final Shelf shelf) {
        if (shelf == null) {
            return null;
        }
        final RealmDetail realmShelf = new RealmDetail();
        realmShelf.setIdentifier(shelf.getIdentifier());
        realmShelf.setRootIdentifier(shelf.getRootIdentifier());
        realmShelf.setName(shelf.getName());
        realmShelf.setUrl(shelf.getUrl());
        realmShelf.setChecksum(shelf.getChecksum());
        realmShelf.setLastLoadedDate(shelf.getLastLoadedDate());
        realmShelf.setTargetGroup(toRealmPermission(shelf.getTargetGroup()));
        realmShelf.setCountry(toRealmAttachment(shelf.getCountry()));
        realmShelf.setShelfType(toRealmLink(shelf.getShelfType()));
        realmShelf.setLoginRequired(shelf.isLoginRequired());
        realmShelf.setDescription(shelf.getDescription());
        realmShelf.setSubtitle(shelf.getSubtitle());
        return realmShelf;
    }

    /**
     * Plain fields are copied first; the download status is stored as its toString() text and the
     * element type as a RealmElementType holding its name, which RealmToModelMapper reads back
     * with DownloadStatus.fromName and ElementType.createByName.
     */
    public static RealmShelfElement toRealmShelfEntry(final Element2 element) {
        if (element == null) {
            return null;
        }
        final RealmShelfElement realmElement = new RealmShelfElement();

        realmElement.setIdentifier(element.getIdentifier());
        realmElement.setName(element.getName());
        realmElement.setDownloadStatus(element.getDownloadStatus().toString());
        realmElement.setDownloadId(element.getDownloadId());
        realmElement.setElementType(toRealmShelfType(element.getType()));
        realmElement.setFavorite(element.isFavorite());
        realmElement.setUpdateAvailable(element.isUpdateAvailable());
        realmElement.setOrphaned(element.isOrphaned());
        realmElement.setPurchased(element.isPurchased());
        realmElement.setDownloadedVersion(element.getDownloadedVersion());
        realmElement.setLastOpenedPageId(element.getLastOpenedPageId());

        // Products and relations exist only on catalogs; the cast relies on every element whose
        // type is CATALOG being a Catalog instance, and other types get no products or relations
        // set here.
        if (ElementType.CATALOG.equals(element.getType())) {
            Catalog catalog = (Catalog) element;
            realmElement.setProducts(toRealmProducts(catalog.getProducts()));
            realmElement.setRelations(toRealmRelations(catalog.getRelations()));
        }

        realmElement.setDownloadedDate(element.getDownloadedDate());
        realmElement.setLastOpenedDate(element.getLastOpenedDate());
        // Besides returning the attribute list, this call sets validFrom, validTo and lockedFrom
        // on realmElement, which is why both the Realm element and the source element are passed
        // in.
        realmElement.setAttributes(toRealmProperties(element.getIdentifier(), element.getAttributes(), realmElement, element));

        return realmElement;
    }

    /**
     * A null list yields an empty RealmList rather than null, so callers can always store the
     * result; entries keep the order of the input list.
     */
    static RealmList<RealmProduct> toRealmProducts(final List<Product> entries) {
        final RealmList<RealmProduct> realmProducts = new RealmList<>();

        if (entries == null) {
            return realmProducts;
        }

        for (final Product product : entries) {
            realmProducts.add(toRealmProduct(product));
        }
        return realmProducts;
    }

    /**
     * Maps one product field by field; it is called only from toRealmProducts.
     */
    private static RealmProduct toRealmProduct(final Product product) {
        if (product == null) {
            return null;
        }
        final RealmProduct realmProduct = new RealmProduct();
        realmProduct.setConsumable(product.isConsumable());
        realmProduct.setInfo(product.getInfo());
        realmProduct.setProductIdent(product.getProductIdent());
        realmProduct.setTransactionId(product.getTransactionId());
        realmProduct.setValidDuration(product.getValidDuration());
        realmProduct.setExtraData(product.getExtraData());
        return realmProduct;
    }

    static RealmList<RealmRelation> toRealmRelations(final List<Relation> entries) {
        final RealmList<RealmRelation> realmRelations = new RealmList<>();

        if (entries == null) {
            return realmRelations;
        }

        for (final Relation relation : entries) {
            realmRelations.add(toRealmRelation(relation));
        }
        return realmRelations;
    }

    /**
     * The edition supplement is a full element and goes through toRealmShelfEntry, so a catalog
     * supplement brings its own products and relations along.
     */
    private static RealmRelation toRealmRelation(final Relation relation) {
        if (relation == null) {
            return null;
        }
        final RealmRelation realmRelation = new RealmRelation();
        realmRelation.setRelationType(relation.getRelationType());
        realmRelation.setEditionSupplement(toRealmShelfEntry(relation.getEditionSupplement()));
        realmRelation.setLabel(relation.getLabel());
        return realmRelation;
    }

    /**
     * Stores only the enum's toString() text; RealmToModelMapper rebuilds the type from this name.
     */
    private static RealmElementType toRealmShelfType(final ElementType type) {
        final RealmElementType realmElementType = new RealmElementType();
        realmElementType.setName(type.toString());
        return realmElementType;
    }

    // Date attributes are stored on the element itself; all others become attribute entries.
    private static RealmList<RealmAttribute> toRealmProperties(final String elementId, final Map<String, String> properties, final RealmShelfElement realmElement, final Element2 element) {
        final RealmList<RealmAttribute> realmProperties = new RealmList<>();
        // Each flag records whether its date key was present and parsed; a flag still false after
        // the loop makes the element's own date be used instead.
        boolean validFrom = false;
        boolean validTo = false;
        boolean lockedFrom = false;

        if (properties == null) {
            return realmProperties;
        }

        for (final Entry<String, String> entry : properties.entrySet()) {
            try {
                // The pattern is year-month-day, then hour and minute, then an RFC 822 zone offset
                // such as +0100; the fixed US locale keeps parsing independent of the device
                // locale, and a value without the offset throws ParseException.
                final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US);

                // The three date keys never reach the default branch, so they never appear among
                // the stored attributes, even when parsing fails; every other key becomes exactly
                // one RealmAttribute.
                switch (entry.getKey()) {
                    case "valid_from":
                        realmElement.setValidFrom(sdf.parse(entry.getValue()));
                        validFrom = true;
                        break;
                    case "valid_to":
                        realmElement.setValidTo(sdf.parse(entry.getValue()));
                        validTo = true;
                        break;
                    case "locked_from":
                        realmElement.setLockedFrom(sdf.parse(entry.getValue()));
                        lockedFrom = true;
                        break;
                    default:
                        realmProperties.add(createRealmProperty(elementId, entry.getKey(), entry.getValue()));
                }
            } catch (final ParseException e) {
                // An unparseable date falls back to the element's own value below.
            }
        }
        // Covers both a missing key and an unparseable value: the date already held by the model
        // element is stored.
        if (!validFrom) {
            realmElement.setValidFrom(element.getValidFrom());
        }
        if (!validTo) {
            realmElement.setValidTo(element.getValidTo());
        }
        if (!lockedFrom) {
            realmElement.setLockedFrom(element.getLockedFrom());
        }
        return realmProperties;
    }

    /**
     * The stored key joins element id and attribute name with an underscore, e.g. id "42" and name
     * "cover_url" give "42_cover_url", so the same attribute name on two elements yields two
     * distinct keys; the plain name is kept separately for reading back.
     */
    private static RealmAttribute createRealmProperty(final String elementId, final String key, final String value) {
        final RealmAttribute property = new RealmAttribute();
        property.setKey(elementId + "_" + key);
        property.setName(key);
        property.setValue(value);
        return property;
    }

}
