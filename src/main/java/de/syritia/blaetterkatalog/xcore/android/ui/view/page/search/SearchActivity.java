/*
 * Hosts a search result list in a single-fragment screen and hands the chosen page back to its
 * caller. Callers build the launch intent with createStartIntent, and onCreate reads the same
 * three extras back and attaches one SearchResultFragment. The fragment calls back into
 * onSearchResultSelected, which finishes with RESULT_OK and the page index under
 * RESULT_KEY_PAGE_INDEX. The toolbar up button finishes with RESULT_CANCELED instead.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchResultFragment.OnSearchResultSelectedListener {

    /**
     * Extra key under which the selected page index is returned in the result intent; callers read
     * the result with this key.
     */
    public static final String RESULT_KEY_PAGE_INDEX = "resultKeyPageIndex";

    /**
     * Private keys shared by createStartIntent and onCreate; both must use the same strings for
     * the extras to round-trip.
     */
    private static final String KEY_HEADLINE = "keyHeadline";
    private static final String KEY_SEARCH_RESULTS = "keySearchResults";
    private static final String KEY_SEARCH_HITS = "keySearchHits";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        // A missing hits extra defaults to 0, while a missing headline or list arrives as null and
        // is passed to the fragment unchanged.
        attachFragmentIfNotExists(
                getIntent().getStringExtra(KEY_HEADLINE),
                getIntent().getIntExtra(KEY_SEARCH_HITS, 0),
                getIntent().<SearchResultListItem>getParcelableArrayListExtra(KEY_SEARCH_RESULTS));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        return true;
    }

    private void attachFragmentIfNotExists(String headline, int hits, ArrayList<SearchResultListItem> results) {
        // The tag check keeps a fragment the fragment manager restored after recreation instead of
        // stacking a second one on top.
        if (getSupportFragmentManager().findFragmentByTag("resultFragment") == null) {
            SearchResultFragment fragment = SearchResultFragment.createInstance(headline, hits, results);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "resultFragment").commit();
        }
    }

    @Override
    public void onSearchResultSelected(SearchResultListItem searchResultEntry) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY_PAGE_INDEX, searchResultEntry.pageIndex);
        // The caller receives the page index of the tapped entry, and the screen closes right
        // after.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button cancels without data, so the caller sees RESULT_CANCELED and no page
        // index.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Packs exactly the inputs onCreate expects; the results go in as a Parcelable list so they
     * can travel inside the intent.
     */
    public static Intent createStartIntent(Context context, String headline, int hits, ArrayList<SearchResultListItem> results) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_HEADLINE, headline);
        intent.putExtra(KEY_SEARCH_HITS, hits);
        intent.putParcelableArrayListExtra(KEY_SEARCH_RESULTS, results);
        return intent;
    }
}
