/*
 * Supplies a pager with one ImageDetailFragment per data holder. getItem builds each page's
 * fragment from the holder at the same list index.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

import java.util.ArrayList;

/**
 * A {@link p} for all {@link ImageDetailFragment}
 */
public class ImageDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * {@link ImageGalleryDataHolder} for all contained {@link ImageDetailFragment}s
     */
    private final ArrayList<ImageGalleryDataHolder> dataHolders;

    public ImageDetailPagerAdapter(FragmentManager _fragmentManager, final ArrayList<ImageGalleryDataHolder> _dataHolders) {
        super(_fragmentManager);

        dataHolders = _dataHolders;
    }

    @Override
    public Fragment getItem(int _position) {
        // The position must lie within the list; FragmentPagerAdapter calls this only when it has
        // no fragment for that position yet.
        return ImageDetailFragment.newInstance(dataHolders.get(_position));
    }

    @Override
    public int getCount() {
        // The size of the list is read on each call, so changes to the list passed to the
        // constructor change the page count.
        return dataHolders.size();
    }
}
