/*
 * Dagger component that injects BririlinApplication, with a builder for the context, application,
 * debug flag, start activity and DownloadManager.
 */
package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;

public interface BririlinApplicationComponent extends AndroidInjector<BririlinApplication> {
        /**
         * Each setter returns the builder, so calls can be chained before the injector is built.
         */
        abstract class Builder extends AndroidInjector.Builder<BririlinApplication> {
                abstract Builder setContext(Context context);

                abstract Builder setApplication(BkApplication application);

                abstract Builder setDebugMode(Boolean debugMode);

                abstract Builder setStartActivity(Class<? extends Activity> startActivity);

                abstract Builder setDownloadManager(DownloadManager downloadManager);
        }
}
