package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import java.util.List;

/**
 * Container for relations, used by catalog.
 */
public interface RelationContainer {

    void addRelation(final Relation relation);
    /**
     * Catalog returns its live list, not a copy.
     */
    List<Relation> getRelations();
}
