/*
 * ViewPager that holds drawer menu pages. Page 0 lists the visible root items, those with a null
 * parent. Opening an item adds or reuses the next page, fills it with that item's visible children
 * and scrolls to it. attachDrawer stores the items as a sorted copy and registers a drawer
 * listener that returns to page 0 on every open and close. Pages are NavigationListView instances
 * kept by NavigationPagerAdapter, which call back here for child lookups and opening.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class manages root, child and parent screens of the navigation
 */
public class NavigationDrawerPager extends ViewPager {

  private final NavigationPagerAdapter pagerAdapter = new NavigationPagerAdapter();
  /**
   * Sorted copy of the attached items; null until attachDrawer runs, in which case the child and
   * root lookups return empty lists.
   */
  private List<DrawerMenuItem> menuItems;
  private DrawerLayout drawerLayout;
  /**
   * Guards the one-time creation and filling of the root page in resetToRoot.
   */
  private boolean initiallyCreated = false;

  public NavigationDrawerPager(Context context, AttributeSet attrs) {
    super(context, attrs);

    replaceScroller();

    pagerAdapter.setDrawerPager(this);
    pagerAdapter.setContext(context);
    setAdapter(pagerAdapter);
  }

  public void attachDrawer(Set<DrawerMenuItem> menuItems, DrawerLayout drawerLayout) {
    setDrawerMenuItems(menuItems);
    setDrawerLayout(drawerLayout);
  }

  public void openMenuItem(DrawerMenuItem item) {
    // The target is one page past the current one, so each level deeper uses the next index.
    // Example: from the root (0) children go to page 1, and from page 1 to page 2.
    final int SELECT_PAGE = getCurrentItem() + 1;

    // addPage does nothing when the page exists, so reopening reuses that page and only replaces
    // its items.
    pagerAdapter.addPage(SELECT_PAGE);

    List<DrawerMenuItem> items = getChildItems(item);

    // add the expanded menu alias item if required
    if (item instanceof ExpandableMenuItem) {
      if (item.isSelectable()) {
        // Selectable expandable items get a headline entry built from the item itself at the top
        // of their child page.
        items.add(0, NavigationHeadlineItem.create((ExpandableMenuItem) item));
      }
    }

    pagerAdapter.updatePageItems(items, SELECT_PAGE);

    // Scrolls with animation only if the page exists.
    selectPage(SELECT_PAGE);
  }

  public List<DrawerMenuItem> getChildItems(DrawerMenuItem parent) {
    ArrayList<DrawerMenuItem> items = new ArrayList<>();
    if (menuItems != null) {
      for (DrawerMenuItem item : menuItems) {
        // isRootItem runs first, so getParent is known to be non-null before equals is called on
        // it.
        if (!isRootItem(item) && item.getParent().equals(parent) && item.isVisible()) {
          items.add(item);
        }
      }
    }

    return items;
  }

  private List<DrawerMenuItem> getRootItems() {
    ArrayList<DrawerMenuItem> items = new ArrayList<>();
    if (menuItems != null) {
      for (DrawerMenuItem item : menuItems) {
        if (isRootItem(item) && item.isVisible()) {
          items.add(item);
        }
      }
    }

    return items;
  }

  private boolean isRootItem(DrawerMenuItem item) {
    // Null items are not treated as roots.
    return (item != null && (item.getParent() == null));
  }

  /**
   * Public called from the outside as well to reset this to root before the drawer is opened
   */
  public void resetToRoot() {
    // The root page is built and filled only once; later calls just jump to page 0, unless
    // setInitiallyCreated(false) is called first.
    if (!initiallyCreated) {
      pagerAdapter.addPage(0);
      pagerAdapter.updatePageItems(getRootItems(), 0);
      initiallyCreated = true;
    }

    // Jumps to the root page without animation.
    setCurrentItem(0, false);
  }

  private void selectPage(int selectPage) {
    if (pagerAdapter.hasPage(selectPage)) {
      setCurrentItem(selectPage, true);
    }
  }

  // replaces the private scroller of ViewPager via reflection to get a fixed scroll duration
  private void replaceScroller() {
    try {
      // Looks up ViewPager's private scroller field by name; if the lookup or assignment throws,
      // the stack trace is printed and the default scroller stays in place.
      Field scroller = ViewPager.class.getDeclaredField("mScroller");
      scroller.setAccessible(true);

      FixedDurationScroller customScroller = new FixedDurationScroller(getContext());
      scroller.set(this, customScroller);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setDrawerLayout(DrawerLayout drawerLayout) {
    this.drawerLayout = drawerLayout;
    // Registers a new listener on each call.
    this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

      @Override
      public void onDrawerStateChanged(int newState) {
      }

      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        // Opening and closing both return the pager to page 0.
        resetToRoot();
      }

      @Override
      public void onDrawerClosed(View drawerView) {
        resetToRoot();


        // ensure that a keyboard opened in the drawer is hidden
        if (drawerView != null) {
          Object imSystemService = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          // If the service is not an InputMethodManager, including null, the method returns
          // without hiding anything.
          if (!(imSystemService instanceof InputMethodManager)) {
            return;
          }
          InputMethodManager imm = (InputMethodManager) imSystemService;
          if (imm != null) {
            // Uses the drawer view's window token to hide any open soft keyboard.
            imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
          }
        }
      }
    });

  }

  private void setDrawerMenuItems(Set<DrawerMenuItem> menuItems) {
    // Copies the set into a list and sorts it with compareTo, which orders by ascending getOrder.
    this.menuItems = new LinkedList<>(menuItems);
    Collections.sort(this.menuItems);
    // On the first attach this creates and fills the root page.
    resetToRoot();
  }

  /**
   * nested class. Custom subclass of the Scroller
   */
  public class FixedDurationScroller extends Scroller {

    FixedDurationScroller(Context context) {
      super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      // Ignore received duration, use fixed one instead
      super.startScroll(startX, startY, dx, dy, 350);
    }
  }

  public void closeDrawer() {
    // Requires attachDrawer to have set the drawer layout.
    drawerLayout.closeDrawers();
  }

  /**
   * Passing false makes the next resetToRoot refill page 0 with the current root items; addPage
   * skips creation because the page already exists.
   */
  public void setInitiallyCreated(boolean initiallyCreated) {
    this.initiallyCreated = initiallyCreated;
  }
}
