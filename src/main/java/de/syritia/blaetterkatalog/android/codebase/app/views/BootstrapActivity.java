package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * Launcher activity. Its layout holds BootstrapActivityFragment, which starts BootstrapService and
 * then the main activity with this activity's intent data.
 */
public class BootstrapActivity extends DaggerAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bootstrap);
    }
}
