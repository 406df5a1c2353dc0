package de.syritia.blaetterkatalog.android.codebase.app;

/**
 * a clause can be chained to realize complex queries.
 *
 * @param <QUERY> query domain for this type.
 */
public interface QueryClause<QUERY> {

    /**
     * @param query query to decorate the storage-specific query with our clause.
     */
    void apply(QUERY query);
}
