/*
 * Describes one tab of the shelf by its Fragment and its title text.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.support.v4.app.Fragment;

public interface ShelfTab {

	Fragment getFragment();

	String getTitle2();
}
