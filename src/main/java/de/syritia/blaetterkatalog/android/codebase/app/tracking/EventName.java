/*
 * Event names sent to Firebase Analytics through each constant's name().
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

public enum EventName {
    BKEvent,
    openScreen;
}
