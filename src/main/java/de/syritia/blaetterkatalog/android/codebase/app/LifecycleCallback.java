package de.syritia.blaetterkatalog.android.codebase.app;

/**
 * A transaction that QueryBuilder.newTransaction hands out: onStart commits it and onStop cancels
 * it; either closes its session.
 */
public interface LifecycleCallback {

    void onStart();

    void onStop();
}
