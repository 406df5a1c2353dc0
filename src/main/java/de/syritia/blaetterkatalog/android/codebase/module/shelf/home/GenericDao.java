/*
 * Extends the query builder for NamedItem subtypes with findOne, a single-result lookup whose
 * lifetime is tied to a LifecycleCallback.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.QueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.NamedItem;

public interface GenericDao<T extends NamedItem> extends QueryBuilder<T> {
    T findOne(LifecycleCallback callback);
}
