/*
 * Writes a DetailPanel from its Provider into a CflFragment's controller field, calling get() once
 * for each injectMembers call.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;

public final class CflFragmentMembersInjector implements dagger.MembersInjector<CflFragment> {
  private final Provider<DetailPanel> controllerProvider;

  public CflFragmentMembersInjector(Provider<DetailPanel> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public void injectMembers(CflFragment instance) {
    injectController(instance, controllerProvider.get());
  }

  /**
   * Static, so the assignment can be made without a Provider. It overwrites any earlier
   * controller.
   */
  public static void injectController(CflFragment instance, DetailPanel controller) {
    instance.controller = controller;
  }
}
