package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter;

public final class OverviewDetailFragmentMembersInjector implements dagger.MembersInjector<OverviewDetailFragment> {
  /**
   * Both setters write protected fields directly, so those fields must stay visible to this
   * package.
   */
  public static void injectPresenter(OverviewDetailFragment instance, OverviewContract.OverviewPresenterContract presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OverviewDetailFragment instance, OverviewAdapter adapter) {
    instance.adapter = adapter;
  }
}
