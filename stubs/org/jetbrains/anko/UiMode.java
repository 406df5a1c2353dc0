// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the UI mode types that
// AnkoInternals.testConfiguration can require.
package org.jetbrains.anko;

/**
 * The types of Configuration.uiMode.
 */
public enum UiMode {
    NORMAL,
    CAR,
    DESK,
    TELEVISION,
    APPLIANCE,
    WATCH
}
