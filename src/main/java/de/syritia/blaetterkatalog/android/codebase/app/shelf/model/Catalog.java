/*
 * Catalog element of type CATALOG that also carries products and relations in two lists, appended
 * to by addProduct and addRelation. The getters hand out the live lists and the setters swap the
 * list reference. Catalog does not override copy, so Element2's shallow copy makes the copy share
 * both lists with the original.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog.
 */
public class Catalog extends Element2 implements ProductContainer, RelationContainer {

    private List<Product> products = new ArrayList<>();
    private List<Relation> relations = new ArrayList<>();

    @Override
    public ElementType getType() {
        return ElementType.CATALOG;
    }

    @Override
    public void addProduct(final Product product) {
        products.add(product);
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(final List<Product> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        // Prints only the two lists, not the inherited Element2 fields.
        return "ElementCatalog{" +
                "mProducts=" + products +
                ", mRelations=" + relations +
                '}';
    }

    @Override
    public void addRelation(final Relation relation) {
        relations.add(relation);
    }

    @Override
    public List<Relation> getRelations() {
        return relations;
    }

    public void setRelations(final List<Relation> relations) {
        this.relations = relations;
    }
}
