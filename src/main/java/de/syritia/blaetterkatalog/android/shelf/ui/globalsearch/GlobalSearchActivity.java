/*
 * Hosts a GlobalSearchFragment for search intents inside a single-fragment layout, with an
 * up-enabled toolbar. Activity results are passed to the injected purchase handler, and two
 * specific result codes are forwarded to the caller before the activity closes. On destroy, the
 * shelf page's stored global search query is reset. The nested subcomponent lets the purchase
 * handler be supplied when the injector is built.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;

import javax.inject.Inject;

public class GlobalSearchActivity extends DaggerAppCompatActivity
{
    @Inject
    LocalizationSettings localization;
    @Inject
    PurchaseView purchaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the localized texts, not from the activity label.
        setTitle(localization.getTexts().getString(R.string.help_toolbar_buttons_search_caption));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        handleSearchIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Phones are locked to portrait on every resume; tablets keep whatever orientation the
        // system chooses.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after teardown and stores an empty query in ShelfPageFragment's companion, so the
        // shelf page does not replay the search.
        ShelfPageFragment.ShelfPageFactory.setGlobalSearchQuery("");
    }

    /**
     * Only ACTION_SEARCH is handled; any other intent leaves the container empty. replace() with a
     * fixed tag means a later call swaps out the fragment instead of stacking another one.
     */
    protected void handleSearchIntent(Intent intent) {
        // Got a search request, add GlobalSearchFragment to Activity

        final String action = intent.getAction();
        if(Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            String tag = "GLOBAL_SEARCH";
            GlobalSearchFragment fragment = GlobalSearchFragment.newInstance(query, false);

            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .commit();

            // Hides the keyboard that was open for typing the query.
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The stub type and null both mean that no purchase handling is wired in.
        if (purchaseHandler != null && !(purchaseHandler instanceof PurchaseViewStub)) {
            purchaseHandler.onActivityResult(requestCode, resultCode, data);
        }

        // Both codes are passed on to this activity's caller via setResult before it finishes;
        // other codes leave the activity open.
        if (resultCode == 222 || resultCode == 111) {
            // pass result code on and close
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super's back handling.
        finish();
    }

    @dagger.Subcomponent
    public interface GlobalSearchSubcomponent extends AndroidInjector<GlobalSearchActivity> {
        @Subcomponent.Builder
        abstract class GlobalSearchSubcomponentBuilder extends AndroidInjector.Builder<GlobalSearchActivity> {
            /**
             * Lets the purchase handler be bound at build time, so it can be injected into the
             * purchaseHandler field.
             */
            public abstract GlobalSearchSubcomponentBuilder setPurchaseHandler(PurchaseView purchaseHandler);
        }
    }
}
