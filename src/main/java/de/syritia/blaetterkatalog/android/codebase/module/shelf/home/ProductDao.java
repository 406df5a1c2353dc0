/*
 * Fixes the generic named-item DAO to ShelfTypeItem, adding no methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;

public interface ProductDao extends GenericDao<ShelfTypeItem> {}
