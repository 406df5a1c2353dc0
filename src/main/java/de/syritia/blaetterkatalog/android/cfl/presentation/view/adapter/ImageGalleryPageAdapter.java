/*
 * Supplies one ImageGalleryFragment per element of an ImageGallery to a ViewPager, keeping
 * fragment state through FragmentStatePagerAdapter. The page count is read from the gallery on
 * every call.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.ImageGallery;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.ImageGalleryElement;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ImageGalleryFragment;

public class ImageGalleryPageAdapter extends FragmentStatePagerAdapter {

    private final ImageGallery gallery;

    public ImageGalleryPageAdapter(final FragmentManager fm, final ImageGallery dataSource) {
        super(fm);
        gallery = dataSource;
    }

    @Override
    public Fragment getItem(final int position) {
        // Clamps the requested position into the gallery's index range. With 3 elements, position
        // 5 becomes 2 and position -1 becomes 0.
        final int pos = Math.min(Math.max(0, position), getCount() - 1);
        final ImageGalleryElement element = gallery.getElement(pos);
        if (element != null) {
            return ImageGalleryFragment.newInstance(element);
        }
        // A missing element at the clamped position yields no page fragment.
        return null;
    }

    @Override
    public int getCount() {
        return gallery.getCount();
    }
}
