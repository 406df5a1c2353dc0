package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;

public final class CflFragmentMembersInjector implements dagger.MembersInjector<CflFragment> {
  /**
   * Sets the package-private field directly, so the field must not become private.
   */
  public static void injectController(CflFragment instance, DetailPanel controller) {
    instance.controller = controller;
  }
}
