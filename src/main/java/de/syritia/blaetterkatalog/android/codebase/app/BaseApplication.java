package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Keeps track of the activity in front, for the parts of the app that hold only the application.
 */
public abstract class BaseApplication extends Application {

    protected boolean debugMode;

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    /** The activity last created or resumed and not yet destroyed, or null. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /** Starts the activity from the application, so in a task of its own. */
    public void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
