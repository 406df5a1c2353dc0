/*
 * A keyless row that joins an element to another RealmShelfElement, with a type and a label; it is
 * reached through an element's relations list.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;

/**
 * A stored relation of a catalog to another element, such as its edition supplement.
 */
public class RealmRelation extends RealmObject {
    private String relationType;
    /**
     * A link, not a copy: the supplement is the same stored element row that shelves show, so its
     * download state and other fields are shared.
     */
    private RealmShelfElement editionSupplement;
    private String label;

    public String getRelationType() { return relationType; }
    public void setRelationType(String relationType) { this.relationType = relationType; }
    public RealmShelfElement getEditionSupplement() { return editionSupplement; }
    public void setEditionSupplement(RealmShelfElement editionSupplement) { this.editionSupplement = editionSupplement; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
