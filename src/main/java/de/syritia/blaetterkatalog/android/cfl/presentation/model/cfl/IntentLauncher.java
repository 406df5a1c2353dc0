/*
 * Callback pair: launch takes an Intent to start, and handleError takes a Throwable.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import android.content.Intent;

public interface IntentLauncher {
    void launch(Intent intent);

    void handleError(Throwable throwable);
}
