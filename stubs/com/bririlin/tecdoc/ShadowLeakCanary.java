/*
 * Stands in for one process per app start: a Robolectric shadow of LeakCanary. Robolectric creates
 * the application once per test in one process, and LeakCanary's watcher installs only once per
 * process, so here install hands out the disabled watcher (as LeakCanary's no-op build does).
 */
package com.bririlin.tecdoc;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LeakCanary.class)
public class ShadowLeakCanary {

    @Implementation
    protected static RefWatcher install(Application application) {
        return RefWatcher.DISABLED;
    }
}
