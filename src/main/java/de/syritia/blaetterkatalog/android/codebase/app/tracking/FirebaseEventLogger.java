/*
 * Collects parameters for one Firebase Analytics event and sends it only when both the general and
 * the Firebase tracking asset flags are on. Callers add string or integer parameters, then call
 * log. The enum constant's name becomes the Firebase event name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FirebaseEventLogger {

    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);

    private final EventName eventType;
    private final FirebaseAnalytics analytics;
    /**
     * This Bundle is never reset, so parameters added before one log call are sent again on later
     * calls.
     */
    private Bundle params;

    public FirebaseEventLogger(Context context, EventName eventType) {
        this.eventType = eventType;
        params = new Bundle();
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void addStringParam(String key, String value) {
        params.putString(key, value);
    }

    public void addIntParam(String key, int value) {
        // Putting a key that already exists replaces its earlier value, whether that value was a
        // string or an integer.
        params.putInt(key, value);
    }

    public void log(Settings settings) {
        if (isTrackingEnabled(settings)) {
            analytics.logEvent(eventType.name(), params);
        }
    }

    private static boolean isTrackingEnabled(Settings settings) {
        // Both flags default to "false" and are compared ignoring case. A missing asset entry or a
        // null Settings therefore suppresses logging, while "TRUE" counts as enabled.
        return settings != null &&
                settings.getAssetStringOrDefault(
                        "tracking.enabled", "false").equalsIgnoreCase("true") &&
                settings.getAssetStringOrDefault(
                        "tracking.firebase.enabled", "false").equalsIgnoreCase("true");
    }
}
