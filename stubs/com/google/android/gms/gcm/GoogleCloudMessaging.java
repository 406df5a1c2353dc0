// Stand-in for Google Cloud Messaging of Play services (com.google.android.gms), which no Maven
// registry serves. Only the scope name that InstanceID tokens are requested for is needed here.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
