// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the screen size classes
// that AnkoInternals.testConfiguration can require.
package org.jetbrains.anko;

/**
 * The size buckets of Configuration.screenLayout.
 */
public enum ScreenSize {
    SMALL,
    NORMAL,
    LARGE,
    XLARGE
}
