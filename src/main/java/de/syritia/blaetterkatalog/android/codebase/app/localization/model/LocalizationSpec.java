/*
 * Gives each localization entry a code and a name, and makes it Parcelable.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import android.os.Parcelable;

public interface LocalizationSpec extends Parcelable {
	String getCode();
	String getName();
}
