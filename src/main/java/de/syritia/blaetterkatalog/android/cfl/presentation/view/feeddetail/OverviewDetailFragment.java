/*
 * Shows the overview items in a staggered grid with pull-to-refresh, acting as the view side of an
 * OverviewContract presenter. The presenter is attached in onCreate and again on each onResume,
 * and destroyed on each onPause. onResume needs the root view from onCreateView. It wires up the
 * refresh layout and recycler view, asks the presenter for cached data, and sets the grid's layout
 * manager only after the next layout pass. Results come back through showOverview, showLoading,
 * hideLoading and showError.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter;

import java.util.List;

public class OverviewDetailFragment extends dagger.android.support.DaggerFragment implements OverviewContract.OverviewViewContract{

  public static final String OVERVIEW_DETAIL_FRAGMENT_TAG = "overviewDetailFragment";

  protected OverviewContract.OverviewPresenterContract presenter;

  protected OverviewAdapter adapter;

  private View rootView;

  private RecyclerView recyclerView;
  private SwipeRefreshLayout refreshLayout;
  private StaggeredGridLayoutManager layoutManager;

  /*
  Lifecycle
   */

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter.attachView(this);
  }

  @Override public void onPause() {
    super.onPause();
    presenter.destroy();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.attachView(this);

    if (rootView == null) {
      // onCreateView must have run first. A fragment without a view fails here rather than later.
      throw new IllegalStateException("rootView must not be null when calling onResume() on OverviewDetailFragment.");
    }

    initRefreshLayout(rootView);
    initRecyclerView(rootView);

    // Cached data is requested first. A swipe on the refresh layout calls loadOverview for fresh
    // data.
    presenter.loadCachedOverview();
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // Runs during a layout pass, so rootView has been measured, which getWidth depends on; the
        // column count is read from the presenter at that point. The listener removes itself, so
        // this runs once per resume.
        layoutManager = new StaggeredGridLayoutManager(presenter.columnCount(), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_overview_detail, container, /* attachToRoot == */ false);
    return rootView;
  }

  /*
  Presenter / View
   */

  @Override public void showLoading() {
    // refreshLayout stays null until initRefreshLayout finds a SwipeRefreshLayout, so calls made
    // before onResume do nothing.
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(Boolean.TRUE);
    }
  }

  @Override public void hideLoading() {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(Boolean.FALSE);
    }
  }

  @Override public void showOverview(List<NamedItem> overview) {
    adapter.updateItems(overview);
  }

  @Override public void showError() {
    // An error only stops the spinner. Items already shown stay on screen.
    hideLoading();
  }

  @Override public Activity getHostActivity() {
    return super.getActivity();
  }

  @Override public int getWidth() {
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    int pixels;
    // The measured width is zero before layout, and 0 is also used when there is no view.
    if (rootView != null) {
      pixels = rootView.getMeasuredWidth();
    } else {
      pixels = 0;
    }
    timber.log.Timber.i("That makes %d pixels or %d dips", pixels, ColorUtils.pxToDp(pixels, getActivity()));
    return ColorUtils.pxToDp(pixels, getActivity());
  }

  /*
  Init
   */

  private void initRecyclerView(View rootView) {
    // The instanceof check also rules out a null lookup result before the cast.
    if (rootView != null && rootView.findViewById(R.id.overview_detail_recycler) instanceof RecyclerView) {
      recyclerView = (RecyclerView) rootView.findViewById(R.id.overview_detail_recycler);
      recyclerView.setAdapter(adapter);
    }
  }

  private void initRefreshLayout(View rootView) {
    if (rootView != null && rootView.findViewById(R.id.overview_detail_layout) instanceof SwipeRefreshLayout) {
      refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.overview_detail_layout);
      refreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
        @Override public void onRefresh() {
          presenter.loadOverview();
        }
      });
    }
  }
}
