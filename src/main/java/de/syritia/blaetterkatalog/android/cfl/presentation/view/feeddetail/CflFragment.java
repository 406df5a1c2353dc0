/*
 * Hosts an overview screen made of a detail list and a slide-in side menu, and drives both through
 * an injected DetailPanel. newInstance records whether an options menu is wanted, and onCreate
 * turns the menu on only when that flag is true. Each onResume hides the side-menu container,
 * hands it to the controller together with the child fragment manager, and adds the detail
 * fragment if it is not already there. Each onPause releases the controller, so setup and release
 * alternate with the resume cycle. The menu item opens the master list inside the side menu
 * through the same controller.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;

public class CflFragment extends dagger.android.support.DaggerFragment {

  private static final String ARGUMENT_SHOW_MENU = "cflFragmentShowMenu";

  /**
   * Set by CflFragmentMembersInjector before use. It is package-private so that injector can write
   * it.
   */
  DetailPanel controller;

  public interface Subcomponent extends AndroidInjector<CflFragment> {
    abstract class SubcomponentBuilder extends AndroidInjector.Builder<CflFragment> {
    }
  }

  public static CflFragment newInstance(boolean showMenu) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(ARGUMENT_SHOW_MENU, showMenu);
    CflFragment cflFragment = new CflFragment();
    cflFragment.setArguments(bundle);
    return cflFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A missing bundle or a missing key counts as false, so a fragment built without newInstance
    // shows no menu.
    if (getArguments() != null && getArguments().containsKey(ARGUMENT_SHOW_MENU) &&
        getArguments().getBoolean(ARGUMENT_SHOW_MENU, false)) {
      setHasOptionsMenu(/* hasMenu == */ true);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_cfl, container, /* attachToRoot == */ false);
  }

  @Override public void onResume() {
    super.onResume();
    if (getView() != null) {
      // Side menu
      View sideMenuContainer = getView().findViewById(R.id.overview_sidemenu_container);
      // The container starts invisible. A tap on it, outside the menu itself, asks the controller
      // to hide the panel.
      sideMenuContainer.setVisibility(View.INVISIBLE);
      sideMenuContainer.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          controller.hide();
        }
      });
      View sideMenu = getView().findViewById(R.id.overview_sidemenu);

      // Set up DetailPanel with side menu details
      controller.setup(sideMenuContainer, sideMenu, R.id.overview_sidemenu_content, getChildFragmentManager());
    }

    if (getActivity() != null) {
      // Force portrait on phones
      if (!getResources().getBoolean(R.bool.is_tablet)) {
        // Phones are locked to portrait. Tablets, as told by the is_tablet resource, keep whatever
        // orientation the activity already had.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }

    // Detail content
    showDetailFragment();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Remove pre-existing items
    menu.clear();

    // After the clear above, this is the only item in the menu.
    MenuItem showMaster = menu.add(Menu.NONE, R.id.menuitem_show_master, /* order == */ 0, R.string.open_drawer)
      .setIcon(R.drawable.three_points_stripes)
      .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    showMaster.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuitem_show_master) {
          // Reuses a master fragment already held under the tag, so repeated taps do not pile up
          // new instances.
          Fragment fragment = getChildFragmentManager().findFragmentByTag(OverviewMasterFragment.OVERVIEW_MASTER_FRAGMENT_TAG);
          if (fragment == null) {
            fragment = new OverviewMasterFragment();
          }
          controller.show(fragment, OverviewMasterFragment.OVERVIEW_MASTER_FRAGMENT_TAG, false);
          return true;
        }
        return false;
      }
    });

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public void onPause() {
    super.onPause();
    controller.release();
  }

  private void showDetailFragment() {
    // The tag lookup makes this idempotent: onResume runs on every return to the screen, but the
    // detail fragment is added only once.
    if (getChildFragmentManager().findFragmentByTag(OverviewDetailFragment.OVERVIEW_DETAIL_FRAGMENT_TAG) == null) {
      OverviewDetailFragment overviewDetailFragment = new OverviewDetailFragment();
      getChildFragmentManager().beginTransaction()
          .replace(R.id.overview_detail_content, overviewDetailFragment, OverviewDetailFragment.OVERVIEW_DETAIL_FRAGMENT_TAG)
          .commit();
    }
  }
}
