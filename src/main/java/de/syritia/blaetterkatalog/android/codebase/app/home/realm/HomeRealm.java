package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

/**
 * A Realm module that a feature module adds to the app's Realm configuration
 * (BririlinApplication.initServices).
 */
public interface HomeRealm {
}
