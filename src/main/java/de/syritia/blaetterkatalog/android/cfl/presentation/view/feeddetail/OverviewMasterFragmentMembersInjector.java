/*
 * Fills an OverviewMasterFragment's presenter and adapter from two Providers. Each Provider is
 * asked once per injectMembers call, presenter first.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter2;

public final class OverviewMasterFragmentMembersInjector implements dagger.MembersInjector<OverviewMasterFragment> {
  private final Provider<FeedListContract.FeedListPresenterContract> presenterProvider;
  private final Provider<OverviewAdapter2> adapterProvider;

  public OverviewMasterFragmentMembersInjector(Provider<FeedListContract.FeedListPresenterContract> presenterProvider, Provider<OverviewAdapter2> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public void injectMembers(OverviewMasterFragment instance) {
    // onResume needs both: it attaches the presenter and hands the adapter to the recycler view.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }


  /**
   * Static setters let the protected fields be written from within this package without going
   * through a Provider.
   */
  public static void injectPresenter(OverviewMasterFragment instance, FeedListContract.FeedListPresenterContract presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OverviewMasterFragment instance, OverviewAdapter2 adapter) {
    instance.adapter = adapter;
  }

}
