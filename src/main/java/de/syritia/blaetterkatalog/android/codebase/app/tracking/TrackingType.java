/*
 * Kinds of tracking event, stored on each TrackingEvent and printed in its toString.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

/**
 * Known Tracking-Types
 */
public enum TrackingType {
    CONTENT_VIEW,
    EVENT,
    GA_SCREENVIEW
}
