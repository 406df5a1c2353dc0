/*
 * Splash screen that starts the bootstrap service and opens the main activity only once two things
 * have happened: a minimum display time has passed, and a bus event reports that bootstrapping is
 * finished. Two flags record which of these has happened, and both are reset when the view is
 * created. Whichever of the delayed runnable and the bus handler runs second calls navigateToMain.
 * The main activity class and the bus are injected before use.
 */
package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.event.AppEventMarker;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;

public class BootstrapActivityFragment extends DaggerFragment {

    /**
     * Activity opened after bootstrapping; when it is null, navigateToMain logs an error and stays
     * on the splash screen.
     */
    Class<? extends Activity> mainActivityClass;

    Bus bus;

    protected boolean splashDelayElapsed;
    protected boolean dataLoaded;

    public BootstrapActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bootstrap, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataLoaded = false;
        splashDelayElapsed = false;
        // Minimum splash time in milliseconds, read from a resource integer; the runnable below is
        // posted on the main looper with this delay.
        long bootstrapSplashScreenDuration = getResources().getInteger(R.integer.bootstrap_splashscreen_min_duration);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            public void run() {
                if (dataLoaded) {
                    navigateToMain();
                } else {
                    splashDelayElapsed = true;
                }
            }
        };
        handler.postDelayed(runnable, bootstrapSplashScreenDuration);

        // Subscribed until the view is destroyed, so the finished event also arrives while the
        // splash screen is paused.
        bus.register(this);
        Intent intent = new Intent(getActivity(), BootstrapService.class);
        getActivity().startService(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    @Subscribe
    public void bootstrapFinished(AppEventMarker event) {
        // If the delay has already elapsed, navigate now; otherwise set a flag so the delayed
        // runnable navigates when it fires.
        if (splashDelayElapsed) {
            navigateToMain();
        } else {
            dataLoaded = true;
        }
    }

    protected void navigateToMain() {
        Activity activity = getActivity();
        if (mainActivityClass == null || activity == null) {
            timber.log.Timber.e("Can't startup MainActivity because current activity is lost or returning activity is not set." );
            return;
        }
        // The data URI of the intent that launched the splash is passed on so the main activity
        // receives it, and the splash activity is then finished.
        Intent intent = new Intent(activity.getApplicationContext(), mainActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(activity.getIntent().getData());
        startActivity(intent);
        getActivity().finish();

    }

}
