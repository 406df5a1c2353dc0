/*
 * Hosts one XCoreAndroidUi fragment, found by a fixed tag and built from a data bundle taken from
 * the saved state or, failing that, from the launching intent's extras. The bundle lives in
 * fragmentDataBundle, is copied back into the saved state, and can be swapped through
 * updateDataBundle; with no bundle, or when no fragment can be built from it, the activity
 * finishes. Touches, back presses, the home button and bookmark and search result picks are passed
 * to the fragment. The fragment is looked up by tag on each use, and each pass is skipped while
 * none is attached.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;
import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultListItem;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderPicassoOkHttp3;

/**
 * This activity shall host the X-Core Catalog.
 */
public class CatalogActivity extends DaggerAppCompatActivity
        implements HasActivityInjector,
        BookmarkListFragment.OnBookmarkItemSelectedListener,
        SearchResultFragment.OnSearchResultSelectedListener
{
    /**
     * Used both when adding the fragment and in getXCoreFragment to find it again; if the two
     * differ, every lookup returns null and no event reaches the fragment.
     */
    protected static final String XCOREUI_FRAGMENT_TAG = "xCoreUiFragment";

    /**
     * Set by CatalogActivity_MembersInjector and handed out by activityInjector.
     */
    DispatchingAndroidInjector<Activity> catalogActivityInjector;

    /**
     * Stays null when there is neither saved state nor intent extras, and addOrRefreshFragment
     * then finishes the activity.
     */
    protected Bundle fragmentDataBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, because onSaveInstanceState put the current bundle
        // into it, which may have been replaced through updateDataBundle since launch.
        if (savedInstanceState != null)
        {
            fragmentDataBundle = new Bundle(savedInstanceState);
        }
        else if (getIntent().getExtras() != null)
        {
            fragmentDataBundle = new Bundle(getIntent().getExtras());

        }

        doLollipopStyling();

        // After recreation the fragment manager has already restored the tagged fragment, so this
        // finds it and adds no second copy.
        addOrRefreshFragment();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Carries the fragment data into the saved state so that onCreate can rebuild the fragment
        // from it.
        outState.putAll(fragmentDataBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        timber.log.Timber.w("onTrimMemory: %d", level);

        // The image loader is told to free memory at every trim level; the level itself is only
        // logged.
        FileLoaderPicassoOkHttp3.onLowMemory();
    }

    public void updateDataBundle(Bundle fragmentDataBundle)
    {
        this.fragmentDataBundle = fragmentDataBundle;
    }

    /**
     * Bundle and no fragment: a fragment is added. Bundle null: the activity finishes, even if a
     * fragment is attached. Both present: nothing happens.
     */
    public void addOrRefreshFragment()
    {
        if (getXCoreFragment() == null && fragmentDataBundle != null)
        {
            addFragmentOrQuit();
        }
        else if (fragmentDataBundle == null)
        {
            finish();
        }
    }

    protected void addFragmentOrQuit()
    {
        // A null result means no fragment could be built from the bundle, and the activity is
        // finished.
        XCoreAndroidUi fragment = XCoreAndroidUi.createFromBundle(fragmentDataBundle);
        if (fragment != null)
        {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, XCOREUI_FRAGMENT_TAG).commit();
        }
        else
        {
            finish();
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private void doLollipopStyling()
    {
        // setStatusBarColor exists only from Lollipop on, so this runtime check guards older
        // devices; the annotation only quiets the lint warning.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every touch that reaches the activity is reported to the fragment and also hides the
        // soft keyboard.
        if (getXCoreFragment() != null)
        {
            getXCoreFragment().handleParentTouch();
        }

        KeyboardUtils.hideKeyboard(this);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed()
    {
        // The fragment handles back first; the default behaviour runs only when there is no
        // fragment or it returns false.
        if (getXCoreFragment() == null || !getXCoreFragment().onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onBookmarkItemSelected(PageEntry bookmark)
    {
        if (getXCoreFragment() != null)
        {
            // hide bookmark list if necessary
            if (getXCoreFragment().getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof BookmarkListFragment)
            {
                getXCoreFragment().onBackPressed();
            }

            // jump to selected bookmark
            getXCoreFragment().handleBookmark(bookmark.pageIndex, bookmark.imagePath, bookmark.pageId);
        }
    }

    @Override
    public void onSearchResultSelected(SearchResultListItem item)
    {
        if (getXCoreFragment() != null)
        {
            getXCoreFragment().showPageWithIndex(item.pageIndex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button is first handled like back by the fragment; when the fragment does not
        // consume it, the activity finishes. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home
                && (getXCoreFragment() == null
                || !getXCoreFragment().onBackPressed()))
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Create a new Intent to open the CatalogActivity.
     *
     * @param context The current context.
     * @param data    The data bundle, which shall be used to feed the X-Core.
     * @return Returns the new intent.
     */
    public static Intent createFromBundle(Context context, Bundle data)
    {
        // These extras become fragmentDataBundle in onCreate when there is no saved state.
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtras(data);
        return intent;
    }

    public XCoreAndroidUi getXCoreFragment()
    {
        // Returns null when no fragment has the tag or it has another type; every caller here
        // checks for null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(XCOREUI_FRAGMENT_TAG);
        if (fragment instanceof XCoreAndroidUi)
        {
            return (XCoreAndroidUi) fragment;
        }
        else
        {
            return null;
        }
    }

    @Override
    public AndroidInjector<Activity> activityInjector()
    {
        return catalogActivityInjector;
    }
}
