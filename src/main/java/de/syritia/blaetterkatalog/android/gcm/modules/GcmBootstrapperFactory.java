/*
 * Builds a GcmBootstrapper, exposed only as a Sortable, from the given context and settings; every
 * call returns a new instance.
 */
package de.syritia.blaetterkatalog.android.gcm.modules;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.gcm.GcmBootstrapper;

public abstract class GcmBootstrapperFactory {

    static Sortable createBootstrapper(Context context, Settings settings) {
        return new GcmBootstrapper(context, settings);
    }
}
