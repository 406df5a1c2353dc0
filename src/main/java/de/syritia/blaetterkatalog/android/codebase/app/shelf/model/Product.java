/*
 * Purchasable product held in a Catalog's list and made Parcelable so Android can pass it in
 * Intents and Bundles. writeToParcel and the private Parcel constructor must list the six fields
 * in the same order, or a restored Product gets values in the wrong fields.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product.
 */
public class Product implements Parcelable {

    private String productIdent;
    private String info;
    private String validDuration;
    private boolean consumable;
    private String transactionId;
    private String extraData;

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(productIdent);
        dest.writeString(info);
        dest.writeString(validDuration);
        // The flag is written as 1 or 0 and read back as true only for 1.
        dest.writeInt(consumable ? 1 : 0);
        dest.writeString(transactionId);
        dest.writeString(extraData);
    }

    /**
     * Used only by CREATOR; reads in exactly the order writeToParcel writes.
     */
    private Product(final Parcel in) {
        productIdent = in.readString();
        info = in.readString();
        validDuration = in.readString();
        consumable = in.readInt() == 1;
        transactionId = in.readString();
        extraData = in.readString();
    }

    /**
     * Android unmarshals through this static field by name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<Product> CREATOR
            = new Parcelable.Creator<Product>() {
        public Product createFromParcel(final Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(final int size) {
            return new Product[size];
        }
    };

    public Product() {
    }

    /**
     * Sets consumable to false and transactionId to "0", while the no-argument constructor leaves
     * every field null or false.
     */
    public Product(final String productIdent, final String info, final String validDuration) {
        setProductIdent(productIdent);
        setInfo(info);
        setValidDuration(validDuration);
        setConsumable(false);
        setTransactionId("0");
    }

    public String getProductIdent() {
        return productIdent;
    }

    public void setProductIdent(final String productIdent) {
        this.productIdent = productIdent;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(final String info) {
        this.info = info;
    }

    public String getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(final String validDuration) {
        this.validDuration = validDuration;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(final boolean consumable) {
        this.consumable = consumable;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * extraData is left out of the printed form.
     */
    @Override
    public String toString() {
        return "Product{" +
                "prodIdent='" + productIdent + '\'' +
                ", info='" + info + '\'' +
                ", validDuration='" + validDuration + '\'' +
                ", consumable=" + consumable +
                ", transId='" + transactionId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * A null validDuration gives false, and the comparison is case-sensitive.
     */
    public boolean isSingleRetail() {
        return "SINGLE_RETAIL".equals(getValidDuration());
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

}
