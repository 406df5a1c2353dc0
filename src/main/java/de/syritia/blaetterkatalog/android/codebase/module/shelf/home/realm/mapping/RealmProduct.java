/*
 * A row of six plain fields with no primary key, reached in the shown code through the products
 * list of a RealmShelfElement. Since nothing keys it, two equal products are stored as two
 * separate rows.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;

/**
 * A stored product of a catalog.
 */
public class RealmProduct extends RealmObject {
    /**
     * Without a primary key, productIdent is not unique: nothing here stops two products of one
     * element from sharing it.
     */
    private String productIdent;
    private String info;
    private String validDuration;
    private boolean consumable;
    private String transactionId;
    private String extraData;

    public String getProductIdent() { return productIdent; }
    public void setProductIdent(String productIdent) { this.productIdent = productIdent; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getValidDuration() { return validDuration; }
    public void setValidDuration(String validDuration) { this.validDuration = validDuration; }
    public boolean isConsumable() { return consumable; }
    public void setConsumable(boolean consumable) { this.consumable = consumable; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public String getExtraData() { return extraData; }
    public void setExtraData(String extraData) { this.extraData = extraData; }
}
