/*
 * Shows a CflFragment under a toolbar. The toolbar becomes the support action bar and takes the
 * activity's title.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;

public class CFLActivity extends dagger.android.support.DaggerAppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cfl);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        // Checking the tag keeps a recreated activity from adding a second CflFragment, since the
        // fragment manager restores the earlier one on its own.
        if (getSupportFragmentManager().findFragmentByTag("cflFragment") == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.cfl_fragment_space, CflFragment.newInstance(true), "cflFragment").commit();
        }
    }
}
