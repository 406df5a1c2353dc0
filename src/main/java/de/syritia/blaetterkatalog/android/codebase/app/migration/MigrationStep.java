/*
 * Marks a Runnable as one migration step that MigrationRunner runs.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

public interface MigrationStep extends Runnable {
}
