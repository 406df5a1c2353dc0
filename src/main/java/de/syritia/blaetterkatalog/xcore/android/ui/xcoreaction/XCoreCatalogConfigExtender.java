package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;

/**
 * Called by CatalogConfigProvider in turn; the returned config is handed to the next extender.
 */
public interface XCoreCatalogConfigExtender {

    CatalogConfig extend(CatalogConfig catalogConfig);

}
