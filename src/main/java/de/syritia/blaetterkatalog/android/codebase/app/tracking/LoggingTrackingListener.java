/*
 * Tracking listener that writes each accepted event's text form to Timber at verbose level. It
 * accepts an event only when three conditions hold: the asset flag tracking.enabled is "true", the
 * trackingAllowed value given at construction is set, and the user's tracking setting, whose key
 * comes from a string resource, equals "true".
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public class LoggingTrackingListener implements TrackingListener {

    private final Settings settings;
    private final Context context;
    private final boolean trackingAllowed;

    public LoggingTrackingListener(Settings settings, Context context, boolean trackingAllowed) {
        this.settings = settings;
        this.context = context;
        this.trackingAllowed = trackingAllowed;
    }

    @Override
    public void handle(TrackingEvent event) {
        if (event != null) {
            timber.log.Timber.v("'%s'", event.toString());
        }
    }

    @Override
    public boolean accepts(TrackingEvent event) {
        // The user setting defaults to "true", so tracking stays on until a different value is
        // stored. The event argument itself is never inspected.
        return
                settings.getAssetStringOrDefault(
                        "tracking.enabled", "false")
                        .equalsIgnoreCase("true") &&
                trackingAllowed &&
                settings.getStringOrDefault(context.getString(R.string.tracking_settings_identifier),
                        "true").equalsIgnoreCase("true");
    }
}
