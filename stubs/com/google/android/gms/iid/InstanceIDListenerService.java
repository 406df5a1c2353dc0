// Stand-in for InstanceID of Play services (com.google.android.gms), which no Maven registry serves.
// There is no Google server to announce token changes: onTokenRefresh runs when the service is
// started with an Intent of action "com.google.android.gms.iid.InstanceID" (as the app's manifest
// declares).
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class InstanceIDListenerService extends Service {

    private static final String TAG = "InstanceIDListener";
    private static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    public void onTokenRefresh() {
        Log.d(TAG, "Token refresh requested; nothing to do.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
                onTokenRefresh();
            } else {
                Log.w(TAG, "Ignoring start intent " + intent + ": not an InstanceID event.");
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
