/*
 * Rebuilds the app's shelf model objects from their stored Realm form, mirroring
 * ModelToRealmMapper. toModelShelfEntry lets ElementType.createByName pick the element instance
 * from the stored type name, copies fields and dates, turns the attribute list into a
 * name-to-value map, and fills products and relations only when the result is a catalog. Relations
 * recurse into toModelShelfEntry for their edition supplements. toModelDetail rebuilds a shelf
 * with its target group, shelf type and country, reading each stored flag back as the selected
 * state. Null Realm objects give null, while null lists give empty collections.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class holds no state between calls; every call builds new model
 * objects.
 */
public class RealmToModelMapper {

    public static Element2 toModelShelfEntry(final RealmShelfElement realmElement) {
        if (realmElement == null) {
            return null;
        }
        // When no type is stored, the name passed is null; the kind of Element2 returned is
        // decided entirely by createByName, and every later step works on that instance.
        final Element2 shelfElement = ElementType.createByName(realmElement.getElementType() != null ? realmElement.getElementType().getName() : null);
        shelfElement.setIdentifier(realmElement.getIdentifier());
        shelfElement.setName(realmElement.getName());
        // Reads back the text that was written from getDownloadStatus().toString() when storing.
        shelfElement.setDownloadStatus(DownloadStatus.fromName(realmElement.getDownloadStatus()));
        shelfElement.setFavorite(realmElement.isFavorite());
        shelfElement.setDownloadId(realmElement.getDownloadId());
        shelfElement.setUpdateAvailable(realmElement.isUpdateAvailable());
        shelfElement.setOrphaned(realmElement.isOrphaned());
        shelfElement.setPurchased(realmElement.isPurchased());
        shelfElement.setLastOpenedDate(realmElement.getLastOpenedDate());
        shelfElement.setLastOpenedPageId(realmElement.getLastOpenedPageId());
        // These dates were stored from the valid_from, valid_to and locked_from attributes or from
        // the model's own values, so they come back as fields; the attribute map built below never
        // contains those three keys.
        shelfElement.setValidFrom(realmElement.getValidFrom());
        shelfElement.setValidTo(realmElement.getValidTo());
        shelfElement.setLockedFrom(realmElement.getLockedFrom());
        shelfElement.setDownloadedDate(realmElement.getDownloadedDate());
        shelfElement.setDownloadedVersion(realmElement.getDownloadedVersion());
        shelfElement.setAttributes(toPropertyMap(realmElement.getAttributes()));

        // Tests the created instance's type rather than the stored name, so products and relations
        // are restored only when createByName produced a CATALOG element, which the cast requires
        // to be a Catalog.
        if (ElementType.CATALOG.equals(shelfElement.getType())) {
            Catalog catalog = (Catalog) shelfElement;
            catalog.setProducts(toModelProducts(realmElement.getProducts()));
            catalog.setRelations(toModelRelations(realmElement.getRelations()));
        }
        return shelfElement;
    }

    /**
     * Null gives a new empty list, never null; otherwise there is one new Product per stored
     * product, in stored order.
     */
    public static List<Product> toModelProducts(final List<RealmProduct> realmProducts) {
        if (realmProducts == null) {
            return new ArrayList<>(0);
        }
        final List<Product> modelProducts = new ArrayList<>(realmProducts.size());
        for (final RealmProduct product : realmProducts) {
            final Product modelProduct = new Product();
            modelProduct.setProductIdent(product.getProductIdent());
            modelProduct.setTransactionId(product.getTransactionId());
            modelProduct.setValidDuration(product.getValidDuration());
            modelProduct.setInfo(product.getInfo());
            modelProduct.setConsumable(product.isConsumable());
            modelProduct.setExtraData(product.getExtraData());
            modelProducts.add(modelProduct);
        }
        return modelProducts;
    }

    /**
     * Follows the same empty-list rule as toModelProducts; each edition supplement is rebuilt
     * through toModelShelfEntry, so a catalog supplement regains its products and relations, and a
     * null supplement stays null.
     */
    public static List<Relation> toModelRelations(final List<RealmRelation> realmRelations) {
        if (realmRelations == null) {
            return new ArrayList<>(0);
        }
        final List<Relation> modelRelations = new ArrayList<>(realmRelations.size());

        for (final RealmRelation relation : realmRelations) {
            final Relation modelRelation = new Relation();
            modelRelation.setRelationType(relation.getRelationType());
            modelRelation.setEditionSupplement(toModelShelfEntry(relation.getEditionSupplement()));
            modelRelation.setLabel(relation.getLabel());
            modelRelations.add(modelRelation);
        }

        return modelRelations;
    }

    /**
     * Keys are the attribute names, as the model reads them (Element2.getAttribute("cover_url")),
     * not the stored keys, which ModelToRealmMapper prefixes with the element id. On duplicate
     * names the last entry wins.
     */
    public static Map<String, String> toPropertyMap(final List<RealmAttribute> realmAttributes) {
        if (realmAttributes == null) {
            return new HashMap<>();
        }

        final Map<String, String> properties = new HashMap<>();

        for (final RealmAttribute attribute : realmAttributes) {
            properties.put(attribute.getName(), attribute.getValue());
        }

        return properties;
    }

    /**
     * The stored flag becomes the target group's selected state; the name is copied as is.
     */
    public static TargetGroup toModelPermission(final RealmPermission permission) {
        if (permission == null) {
            return null;
        }
        final TargetGroup modelPermission = new TargetGroup();
        modelPermission.setName(permission.getName());
        modelPermission.setSelected(permission.isFlag());
        return modelPermission;
    }

    /**
     * Same flag-to-selected mapping as toModelPermission, here for a country.
     */
    public static Country toModelAttachment(final RealmAttachment realmAttachment) {
        if (realmAttachment == null) {
            return null;
        }
        final Country modelAttachment = new Country();
        modelAttachment.setName(realmAttachment.getName());
        modelAttachment.setSelected(realmAttachment.isFlag());
        return modelAttachment;
    }

    public static ShelfTypeItem toModelLink(final RealmLink realmLink) {
        if (realmLink == null) {
            return null;
        }
        final ShelfTypeItem modelLink = new ShelfTypeItem();
        modelLink.setName(realmLink.getName());
        modelLink.setSelected(realmLink.isFlag());
        return modelLink;
    }

    /**
     * Counterpart of ModelToRealmMapper.toRealmDetail; a missing nested target group, shelf type
     * or country stays null on the Shelf.
     */
    public static Shelf toModelDetail(final RealmDetail realmModelDetail) {
        if (realmModelDetail == null) {
            return null;
        }
        final Shelf modelModelDetail = new Shelf();
        modelModelDetail.setIdentifier(realmModelDetail.getIdentifier());
        modelModelDetail.setRootIdentifier(realmModelDetail.getRootIdentifier());
        modelModelDetail.setName(realmModelDetail.getName());
        modelModelDetail.setUrl(realmModelDetail.getUrl());
        modelModelDetail.setChecksum(realmModelDetail.getChecksum());
        modelModelDetail.setLastLoadedDate(realmModelDetail.getLastLoadedDate());
        modelModelDetail.setTargetGroup(toModelPermission(realmModelDetail.getTargetGroup()));
        modelModelDetail.setShelfType(toModelLink(realmModelDetail.getShelfType()));
        modelModelDetail.setCountry(toModelAttachment(realmModelDetail.getCountry()));
        modelModelDetail.setLoginRequired(realmModelDetail.isLoginRequired());
        modelModelDetail.setDescription(realmModelDetail.getDescription());
        modelModelDetail.setSubtitle(realmModelDetail.getSubtitle());
        return modelModelDetail;
    }
}
