/*
 * Background intent service that refreshes shelves. Callers build an intent with createIntent; the
 * service unpacks its extras into a ShelfPredicate on the worker thread and hands it to the
 * injected ShelfServiceImpl2. The extra keys written in createIntent must match those read in
 * onHandleIntent. Injection goes through the nested Dagger subcomponent, which DaggerIntentService
 * uses to fill the shelfUpdater field before intents are handled.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.DaggerIntentService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

/**
 * IntentService to update shelves in background.
 */
public class ShelfUpdateService extends DaggerIntentService {

    public ShelfUpdateService() {
        // The name labels the IntentService worker thread.
        super(ShelfUpdateService.class.getName());
    }

    /**
     * Not private, so that Dagger can inject the field; it is set before onHandleIntent runs.
     */
    @Inject
    ShelfServiceImpl2 shelfUpdater;

    @Override
    protected void onHandleIntent(Intent intent) {
        timber.log.Timber.i("ShelfUpdateService: handling intent.");
        ShelfPredicate shelfPredicate = new ShelfPredicate();
        shelfPredicate.setCountry(intent.getStringExtra("country"));
        // Missing string extras read as null, and updatePrices defaults to false.
        shelfPredicate.setShelfTypes(intent.getStringArrayListExtra("shelfType"));
        shelfPredicate.setTargetGroup(intent.getStringExtra("targetGroup"));
        shelfPredicate.setArchiveYear(intent.getStringExtra("archiveYear"));
        shelfPredicate.setArchiveMonth(intent.getStringExtra("archiveMonth"));
        updateShelf(shelfPredicate, intent.getBooleanExtra("updatePrices", false));
    }

    private void updateShelf(ShelfPredicate predicate, boolean updatePrices) {
        shelfUpdater.updateShelf2(predicate, updatePrices);
    }

    public static Intent createIntent(Context context, final String country, final String targetGroup,
                                      final String archiveYear, final String archiveMonth,
                                      final List<String> shelfType, boolean updatePrices) {
        // A null type list is stored as an empty list, so intents built here always carry a
        // non-null list.
        Intent i = new Intent(context, ShelfUpdateService.class);
        i.putExtra("country", country);
        i.putExtra("targetGroup", targetGroup);
        i.putExtra("archiveYear", archiveYear);
        i.putExtra("archiveMonth", archiveMonth);
        //noinspection Convert2Diamond
        i.putExtra("shelfType", (shelfType != null) ?
                new ArrayList<String>(shelfType) : new ArrayList<String>());
        i.putExtra("updatePrices", updatePrices);
        return i;
    }


    /**
     * Dagger subcomponent injecting this service.
     */
    @Subcomponent
    public interface ServiceInjectorFactory extends AndroidInjector<ShelfUpdateService> {
        /**
         * Dagger builder for {@link ServiceInjectorFactory}.
         */
        @Subcomponent.Builder
        abstract class ServiceInjectorBuilder extends AndroidInjector.Builder<ShelfUpdateService> {
        }
    }

}
