/*
 * Runs a set of migration steps as one Sortable task. reset calls run on each step in the set's
 * iteration order. The fixed priority of 5 places this task among other Sortable tasks through
 * compareTo.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;

import java.util.Set;

public class MigrationRunner implements Sortable {

    private final Set<MigrationStep> migrations;

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException if the other object is not a Sortable.
        return compareByPriority((Sortable) other);
    }

    public MigrationRunner(Set<MigrationStep> migrations) {
        this.migrations = migrations;
    }

    @Override
    public void reset() {
      for (MigrationStep migration : migrations) {
        migration.run();
      }
    }

    @Override
    public int getPriority() {
        return 5;
    }

    public int compareByPriority(Sortable other) {
        // The priority is boxed so Integer.compareTo returns a negative, zero or positive value.
        // Against another task with priority 5 it returns 0.
        return ((Integer) getPriority()).compareTo(other.getPriority());
    }

    @Override
    public String getName2() {
        return "Performing migration operations";
    }
}
