/*
 * Provides the tracking setup for dependency injection: each tracker is exposed as a
 * TrackingListener, and a given set of listeners is wrapped in one TrackingDispatcher.
 */
package de.syritia.blaetterkatalog.android.tracking.di;

import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;
import de.syritia.blaetterkatalog.android.tracking.analytics.GoogleAnalyticsTracker;
import de.syritia.blaetterkatalog.android.tracking.answers.AnswersTracker;

import java.util.Set;

public class TrackerModule {
    public TrackingDispatcher provideTrackerGroup(Set<TrackingListener> trackers) {
        return new TrackingDispatcher(trackers);
    }

    /**
     * Returns the injected tracker unchanged, typed as TrackingListener so that it can join the
     * listener set.
     */
    public TrackingListener provideGoogleAnalyticsTracker(GoogleAnalyticsTracker googleAnalyticsTracker) {
        return googleAnalyticsTracker;
    }

    public TrackingListener provideAnswersTracker(AnswersTracker answersTracker) {
        return answersTracker;
    }
}
