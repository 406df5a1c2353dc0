// Stand-in for the Fabric SDK (io.fabric), which no Maven registry serves. Fabric.with(...) starts
// nothing here: no crash reports or analytics leave the device. It only logs which kits the app
// asked for.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        if (kits == null || kits.length == 0) {
            Log.w(TAG, "Fabric.with called without kits; nothing to start.");
            return;
        }
        for (Kit kit : kits) {
            Log.i(TAG, "Stand-in: not starting kit " + kit + " (no Fabric service in this build).");
        }
    }
}
