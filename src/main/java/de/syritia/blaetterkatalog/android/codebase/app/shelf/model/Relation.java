/*
 * Relation record with a type string, an Element2 called editionSupplement and a label. Only
 * relationType crosses a Parcel: writeToParcel writes it alone and the Parcel constructor reads it
 * alone, so after a round trip editionSupplement and label are null.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relation.
 */
public class Relation implements Parcelable {

    private String relationType;
    private Element2 editionSupplement;
    private String label;

    /**
     * Leaves all three fields null.
     */
    public Relation() {

    }

    private Relation(final Parcel in) {
        relationType = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(final String relationType) {
        this.relationType = relationType;
    }

    public Element2 getEditionSupplement() {
        return editionSupplement;
    }

    public void setEditionSupplement(final Element2 editionSupplement) {
        this.editionSupplement = editionSupplement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(relationType);
    }

    public static final Parcelable.Creator<Relation> CREATOR
            = new Parcelable.Creator<Relation>() {
        public Relation createFromParcel(final Parcel in) {
            return new Relation(in);
        }

        public Relation[] newArray(final int size) {
            return new Relation[size];
        }
    };

    /**
     * label is left out of the printed form, and editionSupplement prints through
     * Element2.toString.
     */
    @Override
    public String toString() {
        return "Relation{" +
                "relationType='" + relationType + '\'' +
                ", editionSupplement=" + editionSupplement +
                '}';
    }
}
