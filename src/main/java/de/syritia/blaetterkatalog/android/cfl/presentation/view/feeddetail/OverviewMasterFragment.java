/*
 * Lists feeds in a vertical RecyclerView, acting as the view side of a FeedListContract presenter;
 * CflFragment shows it in the side menu under OVERVIEW_MASTER_FRAGMENT_TAG. Each onResume attaches
 * the presenter, rebinds the adapter and layout manager, and asks the presenter to load. Each
 * onPause destroys the presenter. Results arrive through showFeeds.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter2;

import java.util.List;

public class OverviewMasterFragment extends dagger.android.support.DaggerFragment implements FeedListContract.FeedListViewContract {

  public static final String OVERVIEW_MASTER_FRAGMENT_TAG = "overviewMasterFragment";

  protected FeedListContract.FeedListPresenterContract presenter;

  protected OverviewAdapter2 adapter;

  private View rootView;

  /*
  Lifecycle
   */

  @Override public void onPause() {
    super.onPause();
    presenter.destroy();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.attachView(this);

    if (rootView == null) {
      // onCreateView must have stored the root view before this point.
      throw new IllegalStateException("rootView must not be null when calling onResume() on OverviewMasterFragment.");
    }

    initRecyclerView(rootView);

    presenter.load();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_overview_master, container, /* attachToRoot == */ false);
    return rootView;
  }

  /*
  Presenter / View
   */

  @Override public void showFeeds(List<Feed> overview) {
    // Passes the feed list straight to the adapter that initRecyclerView bound to the list.
    adapter.setItems(overview);
  }

  /*
  Init
   */

  private void initRecyclerView(View rootView) {
    if (rootView != null && rootView.findViewById(R.id.overview_master_recycler) instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.overview_master_recycler);
      recyclerView.setAdapter(adapter);

      // A new LinearLayoutManager is created on every resume and replaces the previous one on the
      // same view.
      LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
      recyclerView.setLayoutManager(layoutManager);
    }
  }
}
