/*
 * List adapter for one drawer page. It reads its items live from the owning NavigationListView.
 * Each row is inflated from the item's layout, bound through bindView and given a click listener.
 * Items with visible children open the next pager page; others run onSelected and then close the
 * drawer when isExpandable is true.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class NavigationListAdapter extends BaseAdapter {

  protected final NavigationListView listView;
  private final LayoutInflater inflater;

  NavigationListAdapter(NavigationListView listView) {
    this.listView = listView;
    this.inflater = LayoutInflater.from(this.listView.getContext());
  }

  @Override
  public int getCount() {
    return this.listView.getPageItems().size();
  }

  @Override
  public Object getItem(int position) {
    return this.listView.getPageItems().get(position);
  }

  @Override
  public long getItemId(int position) {
    // The item id is the order value, so two items with the same order share an id.
    return this.listView.getPageItems().get(position).getOrder();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final DrawerMenuItem item = (DrawerMenuItem) getItem(position);
    View view = item.getView();

    // Non-hidden items are always inflated fresh; hidden items reuse their last bound view when
    // there is one. convertView is not used.
    if (!item.isHidden()) {
      view = inflater.inflate(item.getLayoutRes(), parent, false);
    } else {
      if (view == null) {
        view = inflater.inflate(item.getLayoutRes(), parent, false);
      }
    }

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (hasChildren(item)) {
          listView.openItem(item);
        } else {
          item.onSelected();
          if (item.isExpandable()) {
            listView.closeDrawer();
          }
        }
      }
    });

    view.setTag(view);
    item.bindView(view);
    return view;
  }

  protected boolean hasChildren(DrawerMenuItem item) {
    // Children are looked up through the pager on each click, so visibility changes since binding
    // are respected.
    return listView.getChildItems(item).size() > 0;
  }
}
