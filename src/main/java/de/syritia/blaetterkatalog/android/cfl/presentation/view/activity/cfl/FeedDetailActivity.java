/*
 * Shows one feed entry at a time in a ViewPager. Its PageAdapter reads the pages back through this
 * activity's getItem and getCount. The entry id and feed type come from saved state or the launch
 * intent. The Datasource list is loaded on an io thread, and the pager then jumps to the entry
 * whose title matches that id. Each page change records the new entry, asks the presenter to load
 * it and updates the cached fragments of the old and new page. Back and Up both go to the parent
 * activity.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.DatasourceInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Datasource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.FeedItemSource;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.PageAdapter;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.FeedDetailFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * An activity to show details of a specific entry.
 * <p/>
 * The {@link FeedDetailActivity} hosts a {@link ViewPager} to switch between all existing
 * entries.
 */
public class FeedDetailActivity extends dagger.android.support.DaggerAppCompatActivity implements DetailContract.DetailViewHolderContract, FeedItemSource {

    /**
     * FeedDetailActivityMembersInjector sets these three fields during super.onCreate of
     * DaggerAppCompatActivity, so none of them may be used before that call.
     */
    DatasourceInteractor          feedInteractor;
    DetailContract.DetailPresenterContract presenter;
    FontSettingsPopup             preferenceStore;

    /**
     * Stays null until loadEntries delivers a list; getItem and getCount treat null as an empty
     * source.
     */
    private List<Datasource> entries;
    private String                    entryId;
    private FeedType            sourceType;
    private FragmentStatePagerAdapter      pagerAdapter;
    private ViewPager                 pager;

    /**
     * Index of the page last selected, kept so onPageSelected can reach the fragment of the page
     * being left.
     */
    private int currentPosition;

    /**
     * Subscription of the entry load; disposing it in onDestroy stops its consumers from running
     * after the activity is gone.
     */
    private Disposable entriesDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // show preferences popup
        preferenceStore.showForPrefs("newsfeed_detail_preferences");

        // The presenter is attached here and again in onResume, and detached in onPause and
        // onDestroy.
        presenter.attachView(this);

        // Both values must be known before loadEntries, because its result is positioned by
        // entryId; saved state takes precedence over the intent.
        restoreEntryId(savedInstanceState);
        restoreSourceType(savedInstanceState);

        setContentView(R.layout.activity_feed_detail);

        initPager();
        // Must follow initPager, because the load result gets an adapter onto the pager only if
        // initPager found one.
        loadEntries();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (entriesDisposable != null) {
            entriesDisposable.dispose();
        }

        // The adapter exists only once entries have arrived, so release runs only after a
        // successful load.
        if (pagerAdapter != null) {
            ((PageAdapter) pagerAdapter).release();
        }

        presenter.detachView();
    }

    @Override
    protected void onResume() {

        super.onResume();

        presenter.attachView(this);
    }

    @Override
    protected void onPause() {

        super.onPause();

        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            return navigateUp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back does not simply finish this activity; it goes to the parent the same way the Up
        // button does.
        navigateUp();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Since onPageSelected overwrites entryId and sourceType, saving them here brings a
        // recreated activity back to the page last selected, not the one first opened.
        outState.putString("EXTRA_FEEDDETAIL_ENTRYID", entryId);
        outState.putSerializable("EXTRA_FEEDDETAIL_SOURCETYPE", sourceType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Retrieve data at provided position
     * @param position to retrieve data from
     * @return item at provided offset
     */
    @Override
    public Datasource getItem(int position) {

        // entries is null before the load finishes; a position outside the list throws from
        // List.get.
        return entries != null ? entries.get(position) : null;
    }

    /**
     * Determine amount of items
     * @return count of items displayable
     */
    @Override
    public int getCount() {

        return entries != null ? entries.size() : 0;
    }

    /**
     * Method for initializing the viewPager for a swipe-stack-like navigation of item-details
     */
    private void initPager() {
        // If the view with this id is not a ViewPager, pager stays null and no paging is set up.
        if (findViewById(R.id.detail_feed_pager) instanceof ViewPager) {
            pager = (ViewPager) findViewById(R.id.detail_feed_pager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // load content of the selected entry

                    entryId = entries.get(position).getTitle();
                    // The entry's title serves as its id, which matches indexOfEntry, since that
                    // method also compares titles.
                    sourceType = entries.get(position).getType();

                    presenter.loadEntry(entryId, sourceType);

                    // hide overlays of previous selected
                    FeedDetailFragment oldFragment = ((PageAdapter) pagerAdapter).getCachedFragment(currentPosition);
                    // A page the adapter has not created or no longer caches has no fragment,
                    // hence both null checks.
                    if (oldFragment != null) {
                        oldFragment.hideOverlays();
                    }

                    // stub content for page
                    FeedDetailFragment newFragment = ((PageAdapter) pagerAdapter).getCachedFragment(position);
                    if (newFragment != null) {
                        newFragment.stub();
                    }

                    // Updated last so that the lookup above still finds the page being left.
                    currentPosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Method for loading entry-data
     */
    private void loadEntries() {

        // Loading runs on an io thread, and results and errors are delivered on the main thread,
        // where views may be changed.
        entriesDisposable = feedInteractor.loadDatasources().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Datasource>>() {
            @Override
            public void accept(List<Datasource> arrayList) throws Exception {

                entries = arrayList;

                // A new adapter is built for each delivered list; it reads the freshly assigned
                // entries through this activity as its FeedItemSource.
                pagerAdapter = new PageAdapter(getSupportFragmentManager(), FeedDetailActivity.this);
                if (pager != null) {
                    pager.setAdapter(pagerAdapter);

                    // When no title matches, indexOfEntry returns -1, and ViewPager clamps that to
                    // the first page.
                    currentPosition = indexOfEntry(entryId);
                    pager.setCurrentItem(currentPosition);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // On failure the pager is left without an adapter and the error is only logged.
                Log.e("FeedDetailActivity", "Loading entries failed", throwable);
            }
        });
    }

    /**
     * Method returns the index of the entry with the provided id in the entry list
     * @param id of entry to search for
     * @return index if found, -1 otherwise
     */
    private int indexOfEntry(String id) {

        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                // Entries whose title fails StringUtils.isNotEmpty are skipped. The first matching
                // index wins when titles repeat.
                if (StringUtils.isNotEmpty(entries.get(i).getTitle()) && entries.get(i).getTitle().equals(id)) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void restoreEntryId(Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_FEEDDETAIL_ENTRYID")) {
            entryId = savedInstanceState.getString("EXTRA_FEEDDETAIL_ENTRYID");
        }

        // The intent is read only when saved state gave no id, so a restored page wins over the
        // one first requested.
        if (StringUtils.isEmpty(entryId) && getIntent() != null && getIntent().hasExtra("EXTRA_FEEDDETAIL_ENTRYID")) {
            entryId = getIntent().getStringExtra("EXTRA_FEEDDETAIL_ENTRYID");
        }
    }

    private void restoreSourceType(Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_FEEDDETAIL_SOURCETYPE")) {
            sourceType = (FeedType) savedInstanceState.getSerializable("EXTRA_FEEDDETAIL_SOURCETYPE");
        }

        if (sourceType == null && getIntent() != null && getIntent().hasExtra("EXTRA_FEEDDETAIL_SOURCETYPE")) {
            sourceType = (FeedType) getIntent().getSerializableExtra("EXTRA_FEEDDETAIL_SOURCETYPE");
        }
    }

    private boolean navigateUp(){

        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // CLEAR_TOP with SINGLE_TOP returns to an existing parent instance and removes the
        // activities above it, rather than stacking a new parent.
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NavUtils.navigateUpTo(this, upIntent);

        // Returns true so that onOptionsItemSelected reports the Home item as handled.
        return true;
    }

    /**
     * The injector type through which dagger-android supplies this activity's fields.
     */
    public interface FeedDetailActivitySubcomponent extends dagger.android.AndroidInjector<FeedDetailActivity> {

        abstract class FeedDetailActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<FeedDetailActivity> {

        }
    }
}
