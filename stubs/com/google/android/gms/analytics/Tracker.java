// Stand-in for Google Analytics of Play services (com.google.android.gms), which no Maven registry
// serves. A tracker keeps its id, the current screen name and the advertising-id flag, and writes
// each hit to the Android log instead of sending it. No advertising id is ever read.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, "Stand-in, not sent: tracker " + trackingId + ", screen " + screenName
                + ", advertising id collection " + advertisingIdCollection + ", hit " + params);
    }
}
