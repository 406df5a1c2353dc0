/*
 * Declares a Dagger subcomponent, scoped to XCoreUiScope, that injects dependencies into a
 * CatalogActivity through its nested Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.components;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreUiScope;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;

@XCoreUiScope
public interface CatalogActivitySubcomponent extends AndroidInjector<CatalogActivity> {

  abstract class Builder extends AndroidInjector.Builder<CatalogActivity> { }
}
