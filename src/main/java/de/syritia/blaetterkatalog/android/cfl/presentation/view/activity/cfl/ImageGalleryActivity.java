/*
 * Full-screen swipe gallery of ImageGalleryElement items. They are passed in as a parcelable list
 * by createIntent and kept in saved state across recreation. An ImageGalleryPageAdapter reads them
 * through getElement and getCount, so it can be created before the elements load and notified
 * afterwards. The toolbar shows the current element's title, or a blank when it has none, and a
 * single tap on the pager slides the toolbar out of or into view. The system bars are toggled when
 * the pager is set up, and the navigation icon finishes with RESULT_OK.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.ImageGallery;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.ImageGalleryElement;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.ImageGalleryPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends dagger.android.support.DaggerAppCompatActivity implements ImageGallery {

    private PagerAdapter      adapter;
    private ViewPager pager;
    private Toolbar   toolbar;
    /**
     * An ArrayList rather than a List, because Bundle stores parcelable lists only as ArrayList.
     */
    private ArrayList<ImageGalleryElement> elements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_gallery);

        // The adapter is attached here while elements is still null, so it reports zero pages
        // until restoreElements notifies it.
        initPager();
        initToolbar();

        restoreElements(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // ViewPager does not call onPageSelected for the first page shown, so the title of the
        // current page is set here as well.
        if (hasTitle(pager.getCurrentItem()) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(elements.get(pager.getCurrentItem()).getTitle());
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saved so that restoreElements can rebuild the gallery without going back to the intent.
        outState.putParcelableArrayList("arg_image_gallery_elements", elements);
        super.onSaveInstanceState(outState);
    }

    @Override
    public ImageGalleryElement getElement(int position) {

        // Returns null before the elements are restored; an out-of-range position throws from
        // ArrayList.get.
        return elements == null ? null : elements.get(position);
    }

    @Override
    public int getCount() {

        return elements == null ? 0 : elements.size();
    }

    /**
     * Method for initially creating the specific intent to launch the activity
     * @param context  to create intent for
     * @param elements for the image gallery
     * @return configured intent for showing gallery
     */
    public static Intent createIntent(Context context, List<ImageGalleryElement> elements) {

        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type; the
        // caller's list itself is not stored.
        intent.putParcelableArrayListExtra("arg_image_gallery_elements", new ArrayList<ImageGalleryElement>(elements));

        return intent;
    }

    /**
     * Method for initializing the viewPager and the gesturedetector for image navigation
     */
    private void initPager() {

        pager = (ViewPager) findViewById(R.id.image_gallery_viewpager);

        if (pager != null) {

            adapter = new ImageGalleryPageAdapter(getSupportFragmentManager(), this);

            pager.setAdapter(adapter);

            // Final so that the touch listener below can capture it.
            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this, new ImageGalleryActivity.SingleTapListener());

            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);

                    // Returning false leaves the event unconsumed, so the ViewPager still handles
                    // swipes while the detector only watches for single taps.
                    return false;
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // hasTitle checks the range and null first, so the get call here only runs for
                    // an existing element with a title.
                    if (getSupportActionBar() != null && hasTitle(position)) {
                        getSupportActionBar().setTitle(elements.get(position).getTitle());
                    } else if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("");
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Called once, so the bars move from their current state to the opposite one.
            toggleSystemUi();
        }
    }

    /**
     * Method for initializing the toolbar
     */
    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.image_gallery_toolbar);

        if (toolbar != null) {

            setSupportActionBar(toolbar);
            registerForContextMenu(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
    }

    /**
     * Method for restoring the gallery-elements from the bundle or reading them from intent
     * @param savedInstanceState bundle from activity
     */
    private void restoreElements(Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey("arg_image_gallery_elements")) {
            elements = savedInstanceState.getParcelableArrayList("arg_image_gallery_elements");
        }

        // The intent is read only when saved state held no list, so after recreation the saved
        // copy wins.
        if (elements == null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("arg_image_gallery_elements")) {
            elements = getIntent().getExtras().getParcelableArrayList("arg_image_gallery_elements");
        }

        // Needed because the adapter was attached in initPager before any elements existed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Method for quit showing the gallery
     */
    private void close() {

        // RESULT_OK reaches a caller that started the gallery for a result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Method for checking, if the images from the gallery has a title to display
     * @param position for image to check
     * @return true if there is a title to show, false otherwise
     */
    private boolean hasTitle(int position) {

        // Checks range and null before calling get; with 4 elements, positions 0 to 3 are looked
        // up, while -1 and 4 return false at once.
        return elements != null && position < elements.size() && position >= 0 && elements.get(position) != null && StringUtils.isNotEmpty(elements.get(position).getTitle());
    }

    /**
     * Method for turning on or off the system-ui on android-devices
     */
    private void toggleSystemUi() {

        // The current flags are read and each one is XORed, so every call flips the bars. With no
        // flags set, one call on KitKat or later turns on hide-navigation, fullscreen and
        // immersive-sticky, and a second call clears all three.
        int flags = getWindow().getDecorView().getSystemUiVisibility();

        // toggle hide navigation
        flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // toggle fullscreen if supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The guard is needed because SYSTEM_UI_FLAG_FULLSCREEN exists only from Jelly Bean;
            // older devices toggle only the navigation flag.
            flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // toggle immersive sticky if supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky needs KitKat; it lets the bars appear briefly after a swipe and
            // then hides them again.
            flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Method for showing or hiding the toolbar
     */
    private void toggleToolbar() {

        if (toolbar != null) {
            // getY is the view's top plus its translation; a value of 0 means shown in place, and
            // any other value counts as hidden.
            if (toolbar.getY() == (float)0) {
                // Moving by minus getBottom puts the toolbar's lower edge at the parent's top; a
                // toolbar spanning 0 to 56 px moves by -56.
                toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
            } else {
                toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
            }
        }
    }

    public interface ImageGalleryActivitySubcomponent extends dagger.android.AndroidInjector<ImageGalleryActivity> {

        abstract class ImageGalleryActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<ImageGalleryActivity> {

        }
    }

    /**
     * Only a single tap-up is handled; other gestures keep the no-op defaults of
     * SimpleOnGestureListener.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {

            toggleToolbar();

            // The return value has no effect, because the touch listener ignores the detector's
            // result.
            return true;
        }
    }
}
