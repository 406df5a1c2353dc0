/*
 * Result of the activity's current drawer page, which handleBack maps to drawer indicator changes.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation;

public enum DrawerAction {
    NO_ACTION,
    GROUP_UP,
    REACHED_ROOT
}
