/*
 * Contract for comparable items that also expose a priority, a getName2 value and a reset
 * operation.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

public interface Sortable extends Comparable {
    void reset();
    int getPriority();
    String getName2();
}
