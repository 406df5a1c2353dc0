// Stand-in for Google Cloud Messaging of Play services (com.google.android.gms), which no Maven
// registry serves. There is no Google server here: a message reaches onMessageReceived when the
// service is started with an Intent of action "com.google.android.c2dm.intent.RECEIVE" (as the
// app's manifest declares). The extra "from" is the sender; the other extras are the message data.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public abstract class GcmListenerService extends Service {

    private static final String TAG = "GcmListenerService";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_FROM = "from";

    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "Message from " + from + " received, " + (data == null ? 0 : data.size()) + " data entries.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                String from = data.getString(EXTRA_FROM);
                data.remove(EXTRA_FROM);
                onMessageReceived(from, data);
            } else {
                Log.w(TAG, "Ignoring start intent " + intent + ": not a GCM message.");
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
