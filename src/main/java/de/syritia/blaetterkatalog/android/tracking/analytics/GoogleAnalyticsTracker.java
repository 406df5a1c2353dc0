/*
 * Forwards tracking events to Google Analytics as screen views or events. accepts gates each event
 * on asset settings, the user's tracking setting and the properties its type needs. handle turns
 * an event into one hit, and its switch expects events that passed accepts. The Analytics tracker
 * is created lazily on the first handle call and then reused.
 */
package de.syritia.blaetterkatalog.android.tracking.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType;
import de.syritia.blaetterkatalog.trackingmodule.R;
import timber.log.Timber;

public class GoogleAnalyticsTracker implements TrackingListener {

    private final Settings settings;
    private final Context context;

    private Tracker tracker;

    public GoogleAnalyticsTracker(Settings settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void handle(TrackingEvent event) {
        tracker = getTracker();
        if (tracker != null) {
            switch (event.getTrackingType()) {
                case GA_SCREENVIEW:
                    // The screen name joins three properties into a path: locale "de", id "42" and
                    // nwstatus "online" give "/de/42/online".
                    String path = "/" + event.getProperty("locale");
                    path += "/" + event.getProperty("id");
                    path += "/" + event.getProperty("nwstatus");
                    tracker.setScreenName(path);
                    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                    break;
                case EVENT:
                    String category = event.getProperty("category");
                    String label = event.getProperty("label");
                    String action = event.getProperty("action");

                    tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category).setLabel(label).setAction(action).build());
                    break;
                default:
                    Timber.e("Can't track analytics: 'Unknown tracking type: %s'.", event.getTrackingType());
                    break;
            }
        } else {
            Timber.e("Can't track analytics: 'Unable to obtain tracking instance'.");
        }
    }

    @Override
    public boolean accepts(TrackingEvent event) {
        // All settings checks must pass: both asset switches must read "true" (case ignored), a
        // tracking id must be set, and the user setting, which defaults to "true" when unset, must
        // read "true". The event must then be a screen view with locale, id and nwstatus, or an
        // event with category, label and action. Because && binds tighter than ||, each property
        // set applies only to its own type.
        return settings.getAssetStringOrDefault("tracking.enabled", "false").equalsIgnoreCase("true")
                && settings.getAssetStringOrDefault("tracking.analytics.enabled", "false").equalsIgnoreCase("true")
                && !settings.getAssetStringOrDefault("tracking.analytics.tracking_id", "").isEmpty()
                && settings.getStringOrDefault(
                    context.getString(R.string.tracking_settings_identifier), "true")
                        .equalsIgnoreCase("true")
                && (TrackingType.GA_SCREENVIEW.equals(event.getTrackingType())
                    && event.hasProperty("locale") && event.hasProperty("id") && event.hasProperty("nwstatus")
                    || TrackingType.EVENT.equals(event.getTrackingType())
                        && event.hasProperty("category") && event.hasProperty("label") && event.hasProperty("action"));
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker; the tracker uses the
     * asset tracking id and turns on advertising-id collection.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
            if (instance != null) {
                tracker = instance.newTracker(settings.getAssetStringOrDefault("tracking.analytics.tracking_id", null));
                tracker.enableAdvertisingIdCollection(Boolean.valueOf(true));
            }
        }
        return tracker;
    }
}
