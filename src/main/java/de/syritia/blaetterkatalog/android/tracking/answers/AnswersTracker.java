/*
 * Forwards tracking events to Answers as content views or custom events. accepts checks the asset
 * switches, the user's tracking setting and the properties each event type needs. handle then maps
 * the event to one Answers log call. Unlike the Analytics tracker, it needs no tracking id and
 * keeps no state beyond its settings and context.
 */
package de.syritia.blaetterkatalog.android.tracking.answers;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType;
import de.syritia.blaetterkatalog.trackingmodule.R;
import timber.log.Timber;

public class AnswersTracker implements TrackingListener {

    private final Settings settings;
    private final Context context;

    public AnswersTracker(Settings settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void handle(TrackingEvent event) {
        // A missing Answers instance or a null event is only logged, never thrown, so tracking
        // failures do not reach the caller.
        if (Answers.getInstance() != null) {
            if (event != null) {
                switch (event.getTrackingType()) {
                    case CONTENT_VIEW:
                        Answers.getInstance().logContentView(
                            new ContentViewEvent().putContentId(event.getProperty("id"))
                                    .putContentName(event.getProperty("name"))
                                    .putContentType(event.getProperty("type")));
                        break;
                    case EVENT:
                        // The custom event is named by the event id and carries category, label
                        // and action as attributes.
                        Answers.getInstance().logCustom(
                            new CustomEvent(event.getEventId())
                                    .putCustomAttribute("category", event.getProperty("category"))
                                    .putCustomAttribute("label", event.getProperty("label"))
                                    .putCustomAttribute("action", event.getProperty("action")));
                        break;
                    default:
                        Timber.d("Can't log with answers: 'Unknown Tracking-Type: %s'.", event.getTrackingType());
                        break;
                }
            } else {
                Timber.e("Can't log with answers: 'Tracking-Event is null'.");
            }
        } else {
            Timber.e("Can't log with answers: 'Unable to obtain an Answers-Instance.'");
        }
    }

    @Override
    public boolean accepts(TrackingEvent event) {
        // The tracking and Answers asset switches must read "true" (case ignored), and so must the
        // user setting, which defaults to "true". A content view then needs id, name and type, and
        // an event needs category, label and action. Any other type is rejected, so handle's
        // default branch runs only when accepts was skipped.
        return settings.getAssetStringOrDefault("tracking.enabled", "false").equalsIgnoreCase("true")
                && settings.getAssetStringOrDefault("tracking.answers.enabled", "false").equalsIgnoreCase("true")
                && settings.getStringOrDefault(
                        context.getString(R.string.tracking_settings_identifier), "true")
                            .equalsIgnoreCase("true")
                && (TrackingType.CONTENT_VIEW.equals(event.getTrackingType())
                    && event.hasProperty("id") && event.hasProperty("name") && event.hasProperty("type")
                || TrackingType.EVENT.equals(event.getTrackingType())
                    && event.hasProperty("category") && event.hasProperty("label") && event.hasProperty("action"));
    }
}
