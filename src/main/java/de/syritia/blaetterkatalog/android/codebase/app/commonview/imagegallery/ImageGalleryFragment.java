/*
 * Hosts the full-screen gallery: a ViewPager backed by ImageGalleryViewPagerAdapter and a toolbar
 * whose title follows the selected picture. setPictures and setDescriptionAvailable must be called
 * before the view is created, or their values come back from saved state in onCreate. On resume,
 * the system UI is hidden after a short delay; on destroy, it is restored through the adapter.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageGalleryFragment extends Fragment {

    /**
     * Must be non-null and non-empty when onCreateView runs, because the toolbar title is read
     * from the current index right after the adapter is set.
     */
    protected ArrayList<ImageGalleryDataHolder> pictures;
    protected boolean descriptionAvailable = false;
    private ImageGalleryViewPagerAdapter adapter;
    ViewPager viewPager;

    public void setPictures(final ArrayList<ImageGalleryDataHolder> _pictures) {
        pictures = _pictures;
    }

    public void setDescriptionAvailable(final boolean descriptionAvailable) {
        this.descriptionAvailable = descriptionAvailable;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("IMAGE_GALLERY_PICTURES")) {
                setPictures(savedInstanceState.getParcelableArrayList("IMAGE_GALLERY_PICTURES"));
            }
            if (savedInstanceState.containsKey("DESCRIPTION_AVAILABLE")) {
                setDescriptionAvailable(savedInstanceState.getBoolean("DESCRIPTION_AVAILABLE"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is assigned only in onCreateView, and only when the layout contains the
        // ViewPager.
        adapter.exitLowProfile();
    }

    @Override
    public void onResume() {
        super.onResume();

        // enter low profile shortly after resuming
        final Runnable mLowProfileRunnable = new Runnable() {
            public void run() {
                // Not once the gallery has been left within the delay.
                if (isResumed()) {
                    adapter.enterLowProfile();
                }
            }
        };
        // After 300 ms the Timer thread hands the runnable to the UI thread, because window flags
        // must be changed there; a null activity means the fragment is detached and nothing is
        // done.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(mLowProfileRunnable);
                }
            }
        }, 300);
    }

    @Override
    public View onCreateView(final LayoutInflater _inflater, final ViewGroup _container, final Bundle _savedInstanceState) {
        final View view = _inflater.inflate(R.layout.phone_image_gallery_view, _container, false);
        if (view != null) {
            // The adapter, listeners and title are set up only when the pager id resolves to a
            // ViewPager; otherwise the inflated view is returned unchanged.
            if (view.findViewById(R.id.view_pager_image_gallery) instanceof ViewPager) {
                final Toolbar toolbar = (Toolbar) view.findViewById(R.id.image_gallery_toolbar);

                viewPager = (ViewPager) view.findViewById(R.id.view_pager_image_gallery);
                // The adapter gets the same list and description flag that were set or restored
                // before the view was created.
                adapter = new ImageGalleryViewPagerAdapter(getContext(), pictures, 1.0d, descriptionAvailable, toolbar, viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Keeps the toolbar title in step with the selected page; the index is a
                        // position in pictures.
                        toolbar.setTitle(pictures.get(i).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        // The gallery view is removed from its parent before the activity handles
                        // back navigation.
                        getActivity().onBackPressed();
                    }
                });
                // Sets the title for the first page, because ViewPager does not call
                // onPageSelected for the initial item.
                toolbar.setTitle(pictures.get(viewPager.getCurrentItem()).getTitle());
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The list is saved only when non-empty, so onCreate leaves pictures unset after saving an
        // empty or null list; the description flag is always saved.
        if (pictures != null && pictures.size() > 0) {
            outState.putParcelableArrayList("IMAGE_GALLERY_PICTURES", pictures);
        }
        outState.putBoolean("DESCRIPTION_AVAILABLE", descriptionAvailable);
    }
}
