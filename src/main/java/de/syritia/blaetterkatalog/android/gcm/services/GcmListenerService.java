/*
 * Receives GCM messages and passes them to an injected GcmMessageHandler. When the service is
 * created, it is injected first. It then builds an intent whose action is the package name plus
 * ".notification.handler", aimed at the injected activity class, and gives it to the handler. Each
 * incoming bundle becomes a GcmMessageEvent that goes to that same handler.
 */
package de.syritia.blaetterkatalog.android.gcm.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageEvent;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;

import app.logging.Logger;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {
	@Inject GcmMessageHandler messageHandler;
	@Inject Context context;
	@Inject Class<? extends Activity> activityClass;

	@Override
	public void onCreate() {
		// Injection runs before super.onCreate and before the fields below are read; without it
		// messageHandler, context and activityClass would be null here.
		AndroidInjection.inject(this);
		super.onCreate();
		Intent intent = new Intent(getApplicationContext().getPackageName() + ".notification.handler");
		intent.setComponent(new ComponentName(context, activityClass));
		messageHandler.setIntent(intent);
	}

	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);

		String message = data.getString("message");
		String message_title = data.getString("message_title");
		String message_id = data.getString("message_id");

		// A missing "message" only changes the log level; the event is still built and dispatched
		// with null text.
		if (message != null) {
			Logger.info("GCM Received. Incoming message: '%s'.", message);
		} else {
			Logger.warn("GCM received, but no 'message' was set.");
		}

		GcmMessageEvent event = new GcmMessageEvent(this, message, message_title, message_id, null);
		messageHandler.onMessageReceived(event);
	}

	@dagger.Subcomponent
	public interface GcmListenerServiceSubcomponent extends AndroidInjector<GcmListenerService> {
		@dagger.Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<GcmListenerService> {
		}
	}
}
