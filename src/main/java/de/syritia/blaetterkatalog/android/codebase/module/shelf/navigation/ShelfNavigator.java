/*
 * Creates the shelf screen as a support Fragment, letting callers choose one of two LaunchMode
 * values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation;

import android.support.v4.app.Fragment;

public interface ShelfNavigator {

  public static enum LaunchMode {
    STANDLONE,
    HOMEVIEW
  }

  public Fragment createFragment(LaunchMode mode);
}
