package de.syritia.blaetterkatalog.android.codebase.app;

import java.util.List;

/**
 * Storage-independent query API. Clauses and ordering are built here and passed to the read
 * methods.
 */
public interface QueryBuilder<T> {

    QueryClause equalTo(String field);

    QueryClause equalToFlag(String field, Boolean value);

    QueryClause like(String field, String pattern);

    /**
     * Combines several clauses into one.
     */
    QueryClause and(QueryClause... clauses);

    LifecycleCallback newTransaction();

    LifecycleCallback newTransaction(Boolean autoCommit);

    T save(T item, LifecycleCallback callback);

    List<T> list(LifecycleCallback callback);

    List<T> listFiltered(LifecycleCallback callback, QueryClause... clauses);

    /**
     * @param item     removed from the storage.
     * @param callback the shared session, or null for one of its own
     */
    void delete(T item, LifecycleCallback callback);
}
