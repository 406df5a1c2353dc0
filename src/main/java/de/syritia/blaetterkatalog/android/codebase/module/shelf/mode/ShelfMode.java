/*
 * Contract for a shelf display mode: an icon drawable id, a boxed enabled flag, and a show action
 * given a Context and a Callback, which declares no methods.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.mode;

import android.content.Context;

public interface ShelfMode {

  int getIconResId();

  Boolean isEnabled();

  void show(Context context, Callback callback);

  interface Callback {
  }

}
