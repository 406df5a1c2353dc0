/*
 * Static providers for the push registrar and message handler; each call builds a new instance,
 * and every new GcmMessageHandler registers itself on the bus as another subscriber.
 */
package de.syritia.blaetterkatalog.android.gcm.modules;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.ServerGcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;

public abstract class GcmModule {

    static GcmRegistrar provideRegistrar(Settings settings) {
        return new ServerGcmRegistrar(settings);
    }

    static GcmMessageHandler provideNotificationHandler(Context context, Bus bus) {
        return new GcmMessageHandler(context, bus);
    }
}
