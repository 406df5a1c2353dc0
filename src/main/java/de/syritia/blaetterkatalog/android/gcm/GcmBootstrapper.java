/*
 * Sortable startup step that, when the gcm.enabled setting equals "true", starts
 * GcmRegistrationIntentService on reset; its fixed priority 5 orders it against the other startup
 * steps.
 */
package de.syritia.blaetterkatalog.android.gcm;

import android.content.Context;
import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;

/**
 * The GCM Bootstrapper starts the GCM-Registration service to take care of
 * registrations for push-messages, if the module is enabled.
 */
public class GcmBootstrapper implements Sortable {

    private final Context context;
    private final Settings settings;

    public GcmBootstrapper(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a Sortable; any other object makes the cast throw
        // ClassCastException.
        return comparePriority((Sortable) o);
    }

    public int comparePriority(Sortable sortable) {
        // Orders by priority ascending: against a step with priority 7 this returns a negative
        // number, which places this step first.
        return Integer.valueOf(this.getPriority()).compareTo(sortable.getPriority());
    }

    @Override
    public void reset() {
        // Only the exact lowercase string "true" enables the module; a missing setting defaults to
        // "false" and no service is started.
        if (settings.getStringOrDefault("gcm.enabled", "false").equals("true")) {
            Intent intent = new Intent(context, GcmRegistrationIntentService.class);
            context.startService(intent);
        }
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public String getName2() {
        return "Bootstrapping GCM and registering if module is enabled.";
    }
}
