/*
 * Mutable holder for a catalog identifier and an ApplicationConfig; both are set through setters.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.ApplicationConfig;

/**
 * Built by CatalogConfigProvider and passed through the XCoreCatalogConfigExtenders.
 */
public class CatalogConfig {

    private String catalogIdentifier;
    /**
     * Stays null until setApplicationConfig is called; the getter returns it as set.
     */
    private ApplicationConfig applicationConfig;

    public void setCatalogIdentifier(String catalogIdentifier) {
        this.catalogIdentifier = catalogIdentifier;
    }

    public ApplicationConfig getApplicationConfig() {
        return applicationConfig;
    }

    public void setApplicationConfig(ApplicationConfig applicationConfig) {
        this.applicationConfig = applicationConfig;
    }
}
