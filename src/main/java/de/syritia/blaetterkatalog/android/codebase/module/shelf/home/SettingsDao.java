/*
 * Fixes the generic named-item DAO to TargetGroup, adding no methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;

public interface SettingsDao extends GenericDao<TargetGroup> {}
