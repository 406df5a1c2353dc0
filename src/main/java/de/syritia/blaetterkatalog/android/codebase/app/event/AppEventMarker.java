package de.syritia.blaetterkatalog.android.codebase.app.event;

/**
 * Marker class for events.
 */
public class AppEventMarker { }
