/*
 * Query clause type whose apply adds a condition to a Realm query.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;

import io.realm.RealmQuery;

public interface RealmOperation extends QueryClause<RealmQuery> {
}
