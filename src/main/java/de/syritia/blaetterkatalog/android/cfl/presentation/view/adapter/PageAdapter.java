/*
 * Supplies a FeedDetailFragment for each Datasource in a FeedItemSource to a ViewPager. Each
 * created fragment is cached by position until the pager destroys that page, and getCachedFragment
 * lets callers reach a live fragment. release empties the cache and drops the map when the adapter
 * is no longer needed.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Datasource;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.FeedItemSource;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.FeedDetailFragment;

import java.util.HashMap;
import java.util.Map;

public class PageAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;

    private final FeedItemSource dataSource;

    /**
     * Maps page position to the fragment created for it. An entry exists only between getItem and
     * destroyItem for that position.
     */
    Map<Integer, FeedDetailFragment> fragments = new HashMap<>();

    public PageAdapter(final FragmentManager fm, final FeedItemSource dataSource) {
        super(fm);
        this.fragmentManager = fm;
        this.dataSource = dataSource;
    }

    @Override
    public Fragment getItem(int position) {
        // Clamps into range, so with 4 items, position 7 becomes 3 and position -2 becomes 0.
        position = Math.min(Math.max(0, position), getCount() -1);
        // Returns the cached fragment, so repeated requests for a live page share one instance.
        if (fragments.containsKey(position)) {
            return fragments.get(position);
        }
        Datasource item = dataSource.getItem(position);
        if (item != null) {
            // Only the item's title and type are passed on to the new fragment.
            FeedDetailFragment fragment = FeedDetailFragment.newInstance(item.getTitle(), item.getType());
            fragments.put(position, fragment);
            return fragment;
        }
        return null;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
        // Dropping the entry makes the next getItem for this position build a new fragment rather
        // than reuse one the pager has destroyed.
        if (fragments.containsKey(position)) {
            fragments.remove(position);
        }
    }

    /**
     * Empties the cache and then drops the map itself, so later calls that use it cannot run.
     */
    public void release() {
        fragments.clear();
        fragments = null;
    }

    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    public FeedDetailFragment getCachedFragment(final int position) {
        // Returns null for a position whose page has not been created or has already been
        // destroyed.
        return fragments.get(position);
    }
}
