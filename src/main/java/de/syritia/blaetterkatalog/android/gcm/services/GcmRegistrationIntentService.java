/*
 * Keeps the device's GCM registration in step with GcmRegistrar, working on the IntentService
 * worker thread. onHandleIntent picks the path from the "action" extra. Both token methods read
 * the value stored under "gcm.api.token". registerToken stores the new token under "gcm.token",
 * which is what unregisterToken later reads to unregister the old one.
 */
package de.syritia.blaetterkatalog.android.gcm.services;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DaggerIntentService;

import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import app.logging.Logger;

import java.io.IOException;

public class GcmRegistrationIntentService extends DaggerIntentService {
	@Inject public GcmRegistrar shelfPushClient;
	@Inject public Settings settings;

	public GcmRegistrationIntentService() {
		super(GcmRegistrationIntentService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Works in two independent halves: deleting the token at InstanceID, then unregistering the
	 * stored token with GcmRegistrar. A skip or IOException in the first half does not stop the
	 * second, since it lies outside the try.
	 */
	private void unregisterToken() {
		InstanceID instanceID = InstanceID.getInstance(this);
		String apiToken = "";
		String oldRegisteredToken = "";
		if (settings != null) {
			apiToken = settings.getStringOrDefault("gcm.api.token", "");
		}
		if (settings != null) {
			oldRegisteredToken = settings.getStringOrDefault("gcm.token", "");
		}
		try {
			// An empty value, which is also the result when settings is null, skips the InstanceID
			// call with a warning.
			if (!apiToken.isEmpty()) {
				instanceID.deleteToken(apiToken, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
			} else {
				Logger.warn("Can't unregister from gcm: no token configured.");
			}
		} catch (IOException e) {
			Logger.warn("Error removing gcm-token from google: %s", e.getMessage());
		}
		if (!oldRegisteredToken.isEmpty()) {
			shelfPushClient.unregister(oldRegisteredToken);
		} else {
			Logger.warn("Can't unregister gcm-token with shelfmanager. No token found in settings.");
		}
	}

	private void registerToken(String preferred_locale) {
		InstanceID instanceID = InstanceID.getInstance(this);
		String apiToken = "";
		if (settings != null) {
			apiToken = settings.getStringOrDefault("gcm.api.token", "");
		}
		try {
			if (!apiToken.isEmpty()) {
				String freshToken = instanceID.getToken(apiToken, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
				// The new token is committed to shared prefs before it is sent to GcmRegistrar, so
				// a later unregisterToken reads this token.
				if (freshToken != null) {
					settings.put("gcm.token", freshToken, Settings.Storage.SHARED_PREFS);
					settings.commit();
					if (preferred_locale != null) {
						shelfPushClient.registerWithLanguage(freshToken, preferred_locale);
					} else {
						shelfPushClient.register(freshToken);
					}
				} else {
					Logger.error("Obtained InstanceID-Token is null.");
				}
			} else {
				Logger.warn("Can't register for gcm: No registeredToken configured.");
			}
		} catch (IOException e) {
			Logger.error("Unable to obtain registeredToken via InstanceID: %s", e.getMessage());
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getStringExtra("action");
		// The "register_id" extra is passed on as the preferred locale; when it is absent,
		// registration goes without a language.
		String preferred_locale = intent.getStringExtra("register_id");
		if (action != null && action.equals("unregister")) {
			unregisterToken();
		} else if (action != null && action.equals("refresh")) {
			unregisterToken();
			registerToken(preferred_locale);
		} else {
			registerToken(preferred_locale);
		}
	}

	@dagger.Subcomponent
	public interface GcmRegistrationIntentServiceSubcomponent extends AndroidInjector<GcmRegistrationIntentService> {
		@dagger.Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<GcmRegistrationIntentService> {
		}
	}

}
