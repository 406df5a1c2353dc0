package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Places an element on a shelf, under a parent group (null: directly on the shelf) at an order.
 * The local shelf, parent and order are what the user sees; the remote ones are the last layout
 * the server gave.
 */
public class RealmElementPosition extends RealmObject {
    @PrimaryKey
    private String identifier;
    private RealmShelfElement element;
    private RealmDetail shelf;
    private RealmDetail remoteShelf;
    private RealmShelfElement parent;
    private RealmShelfElement remoteParent;
    private int order;
    private int remoteOrder;

    /** One position per element and shelf. */
    public static String createIdentifier(String elementIdentifier, String shelfIdentifier) {
        return elementIdentifier + "@" + shelfIdentifier;
    }

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public RealmShelfElement getElement() { return element; }
    public void setElement(RealmShelfElement element) { this.element = element; }
    public RealmDetail getShelf() { return shelf; }
    public void setShelf(RealmDetail shelf) { this.shelf = shelf; }
    public RealmDetail getRemoteShelf() { return remoteShelf; }
    public void setRemoteShelf(RealmDetail remoteShelf) { this.remoteShelf = remoteShelf; }
    public RealmShelfElement getParent() { return parent; }
    public void setParent(RealmShelfElement parent) { this.parent = parent; }
    public RealmShelfElement getRemoteParent() { return remoteParent; }
    public void setRemoteParent(RealmShelfElement remoteParent) { this.remoteParent = remoteParent; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getRemoteOrder() { return remoteOrder; }
    public void setRemoteOrder(int remoteOrder) { this.remoteOrder = remoteOrder; }
}
