/*
 * Pager adapter whose pages are NavigationListView instances, created on demand by addPage and
 * kept in a list indexed by pager position. Pages persist once added. destroyItem only detaches a
 * view from the container, and instantiateItem reattaches the same instance. setDrawerPager and
 * setContext must be called before addPage, because each new page takes both.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class NavigationPagerAdapter extends PagerAdapter {
  private final List<NavigationListView> pages = new ArrayList<NavigationListView>();
  private NavigationDrawerPager drawerPager;
  private Context context;

  void addPage(int position) {
    if (isPageAbsent(position)) {
      pages.add(position, createPage());
      notifyDataSetChanged();
    }
  }

  private boolean isPageAbsent(int position) {
    return !hasPage(position);
  }

  boolean hasPage(int position) {
    // Valid only for an index inside the list that holds a non-null page.
    return (position >= 0) && (position < getCount()) && pages.get(position) != null;
  }

  void updatePageItems(List<DrawerMenuItem> items, int position) {
    if (hasPage(position)) {
      NavigationListView view = pages.get(position);
      view.setPageItems(items);
    }
  }

  private NavigationListView createPage() {
    return new NavigationListView(drawerPager, context);
  }

  @Override
  public int getItemPosition(Object object) {
    // Kept pages report their index, so the pager keeps them after notifyDataSetChanged; unknown
    // objects get POSITION_NONE and are dropped.
    int index = pages.indexOf(object);
    if (index == -1) {
      return POSITION_NONE;
    } else {
      return index;
    }
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page is its own view, so the page object and the view are identical.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int position) {
    View view = pages.get(position);
    // Adds the view only when it has no parent, because a view can belong to only one parent.
    if (view.getParent() == null) {
      viewGroup.addView(view);
    }
    return view;
  }

  @Override
  public void destroyItem(ViewGroup view, int position, Object object) {
    // Removes the view from the container but keeps the page in the list for reuse.
    if (hasPage(position)) {
      view.removeView(pages.get(position));
    }
  }

  public void setDrawerPager(NavigationDrawerPager drawerPager) {
    this.drawerPager = drawerPager;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
