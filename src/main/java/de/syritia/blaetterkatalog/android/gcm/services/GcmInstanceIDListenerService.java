/*
 * Handles an Instance ID token refresh by starting GcmRegistrationIntentService with action
 * "refresh", which drops the old token and registers a new one.
 */
package de.syritia.blaetterkatalog.android.gcm.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmInstanceIDListenerService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		Intent intent = new Intent(this, GcmRegistrationIntentService.class);
		intent.putExtra("action", "refresh");
		startService(intent);
	}
}
