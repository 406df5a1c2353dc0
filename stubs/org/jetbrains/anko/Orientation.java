// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the orientations that
// AnkoInternals.testConfiguration can require.
package org.jetbrains.anko;

/**
 * The values of Configuration.orientation.
 */
public enum Orientation {
    PORTRAIT,
    LANDSCAPE,
    SQUARE
}
