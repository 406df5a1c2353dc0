/*
 * One drawer page: a ListView that owns its item list and adapter, and forwards child lookups,
 * opening and closing to the NavigationDrawerPager that created it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class NavigationListView extends ListView {

  private final List<DrawerMenuItem> pageItems = new ArrayList<DrawerMenuItem>();
  private final NavigationDrawerPager pager;
  private final NavigationListAdapter adapter;

  public NavigationListView(NavigationDrawerPager pager, Context context) {
    super(context);
    this.pager = pager;
    this.adapter = new NavigationListAdapter(this);
    setAdapter(adapter);
  }

  /**
   * Clears and refills the internal list so that later changes to the caller's list do not reach
   * the page, then notifies the adapter.
   */
  public void setPageItems(List<DrawerMenuItem> pageItems) {
    this.pageItems.clear();
    this.pageItems.addAll(pageItems);
    this.adapter.notifyDataSetChanged();
  }

  public List<DrawerMenuItem> getPageItems() {
    // Returns the live internal list, which the adapter reads on every count and lookup.
    return this.pageItems;
  }

  public List<DrawerMenuItem> getChildItems(DrawerMenuItem parent) {
    return pager.getChildItems(parent);
  }

  public void openItem(DrawerMenuItem item) {
    pager.openMenuItem(item);
    // After the next page is opened, this list moves its selection back to the first item.
    setSelectionAfterHeaderView();
  }

  public void closeDrawer() {
    pager.closeDrawer();
  }
}
