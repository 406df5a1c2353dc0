/*
 * Element2 subclass that the shelf XML handlers create for edition and edition supplement tags,
 * gathering Product and Relation children in two lists.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ProductContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.RelationContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * An element which may contain products and relations.
 */
class ProductRelationContainer extends Element2 implements ProductContainer, RelationContainer {
    /**
     * Both lists stay null until the first add, so getProducts and getRelations return null, not
     * an empty list, for an element that never received a child.
     */
    private List<Product> products;
    private List<Relation> relations;

    @Override
    public void addProduct(Product product) {
        if (products == null) {
            products = new ArrayList<>();
        }
        // Children keep insertion order, and adding the same product twice keeps both entries.
        products.add(product);
    }

    /**
     * The stored list itself is returned, so changes made by a caller reach this element.
     */
    public List<Product> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        // A list that was never added to prints as null.
        return "UnclearElement{" +
                "mProducts=" + products +
                ", mRelations=" + relations +
                '}';
    }

    @Override
    public void addRelation(Relation relation) {
        if (relations == null) {
            relations = new ArrayList<>();
        }
        relations.add(relation);
    }

    @Override
    public List<Relation> getRelations() {
        return relations;
    }

    @Override
    public ElementType getType() {
        return null;
    }
}
