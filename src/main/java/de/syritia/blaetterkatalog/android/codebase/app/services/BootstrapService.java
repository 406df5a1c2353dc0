/*
 * Runs each injected bootstrapper once, in sorted order, on the IntentService worker thread, and
 * reports progress over the Otto bus. Dagger sets bus and bootstrappers through
 * BootstrapServiceMembersInjector before an intent is handled.
 */
package de.syritia.blaetterkatalog.android.codebase.app.services;

import android.content.Intent;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DaggerIntentService;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.event.AppEvent;
import de.syritia.blaetterkatalog.android.codebase.app.event.AppEventMarker;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BootstrapService extends DaggerIntentService {
    Bus bus;
    Set<Sortable> bootstrappers;

    public BootstrapService() {
        super(BootstrapService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (bootstrappers != null) {
            // Run the bootstrappers in sorted order and announce each finished one.
            final List<Sortable> sortables = new ArrayList<>(bootstrappers);
            // The injected set has no order, so it is copied into a list and sorted by the
            // Sortables' natural ordering.
            Collections.sort(sortables);
            for (final Sortable sortable : sortables) {
                Timber.i("Bootstrapping: '%s'.", sortable.getName2());
                sortable.reset();
                Timber.i("Bootstrapped: '%s'.", sortable.getName2());
                // One AppEvent per bootstrapper, posted after its reset call returns.
                bus.post(new AppEvent(sortable));
            }
        }
        // Posted after the loop, and also when bootstrappers is null, so it comes after every
        // AppEvent of the run.
        bus.post(new AppEventMarker());
    }

    public interface BootstrapServiceBuilder extends AndroidInjector<BootstrapService> {

        abstract class AbstractBootstrapServiceBuilder extends AndroidInjector.Builder<BootstrapService> {

        }
    }
}
