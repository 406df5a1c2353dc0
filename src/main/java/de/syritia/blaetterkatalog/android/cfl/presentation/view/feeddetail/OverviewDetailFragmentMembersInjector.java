/*
 * Fills an OverviewDetailFragment's presenter and adapter from two Providers. Each Provider is
 * asked once per injectMembers call, presenter first.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter;

public final class OverviewDetailFragmentMembersInjector implements dagger.MembersInjector<OverviewDetailFragment> {
  private final Provider<OverviewContract.OverviewPresenterContract> presenterProvider;
  private final Provider<OverviewAdapter> adapterProvider;

  public OverviewDetailFragmentMembersInjector(Provider<OverviewContract.OverviewPresenterContract> presenterProvider, Provider<OverviewAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public void injectMembers(OverviewDetailFragment instance) {
    // Both fields must be set before onCreate, which calls presenter.attachView. The adapter is
    // also needed by onResume, which hands it to the recycler view.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * The fields are protected, so these static setters work because this class is in the same
   * package.
   */
  public static void injectPresenter(OverviewDetailFragment instance, OverviewContract.OverviewPresenterContract presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OverviewDetailFragment instance, OverviewAdapter adapter) {
    instance.adapter = adapter;
  }
}
