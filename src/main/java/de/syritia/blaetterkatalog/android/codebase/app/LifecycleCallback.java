package de.syritia.blaetterkatalog.android.codebase.app;

/**
 * Start and stop hooks. QueryBuilder uses them both as ordering results and as a listener after
 * storing.
 */
public interface LifecycleCallback {

    void onStart();

    void onStop();
}
