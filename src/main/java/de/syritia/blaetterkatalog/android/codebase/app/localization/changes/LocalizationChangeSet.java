/*
 * Declares an empty public class with no fields or methods.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.changes;

public class LocalizationChangeSet {
}
