package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter2;

public final class OverviewMasterFragmentMembersInjector implements dagger.MembersInjector<OverviewMasterFragment> {

  /**
   * Both setters write protected fields directly, so those fields must stay visible to this
   * package.
   */
  public static void injectPresenter(OverviewMasterFragment instance, FeedListContract.FeedListPresenterContract presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OverviewMasterFragment instance, OverviewAdapter2 adapter) {
    instance.adapter = adapter;
  }

}
