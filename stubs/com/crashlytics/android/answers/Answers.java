// Stand-in for Crashlytics Answers (com.crashlytics), which no Maven registry serves. Events are
// not sent anywhere; they are only written to the Android log. In this app Fabric.with(...) is
// always given a Crashlytics kit at start-up, so getInstance() always returns the one instance.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";

    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d(TAG, "Stand-in, not sent: " + event);
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "Stand-in, not sent: " + event);
    }
}
