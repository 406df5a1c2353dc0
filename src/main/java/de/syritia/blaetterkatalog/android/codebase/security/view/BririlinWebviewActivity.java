package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.WebviewFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.EmptyMarker;

/**
 * Web page on which a logged-in user changes the role, opened from the login view. The page is
 * "bririlin.role.url" with the session id of the last login. Closing the activity posts an
 * EmptyMarker, on which the shelf reloads with the groups the role now grants.
 */
public class BririlinWebviewActivity extends DaggerAppCompatActivity {
    @Inject
    protected Settings settings;
    @Inject
    protected Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String url = settings.getStringOrDefault("bririlin.role.url", "");
        // Without a configured page the activity stays empty.
        if (savedInstanceState == null && !url.isEmpty()) {
            String pageUrl = Uri.parse(url).buildUpon()
                    .appendQueryParameter("session_id", settings.getStringOrDefault("bririlin.session_id", ""))
                    .build().toString();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, WebviewFragment.newInstance(pageUrl, null))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Only a real close tells the shelf; a configuration change recreates the activity.
        if (isFinishing()) {
            bus.post(new EmptyMarker());
        }
        super.onDestroy();
    }

    @dagger.Subcomponent
    public interface WebviewActivitySubcomponent extends AndroidInjector<BririlinWebviewActivity> {
        @dagger.Subcomponent.Builder
        abstract class SubcomponentBuilderBase extends AndroidInjector.Builder<BririlinWebviewActivity> {
        }
    }
}
