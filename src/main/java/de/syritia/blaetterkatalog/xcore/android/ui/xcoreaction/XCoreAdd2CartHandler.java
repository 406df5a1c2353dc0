/*
 * Callback contract for an add-to-cart event: a setting string, parallel key and value arrays, and
 * a Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

public interface XCoreAdd2CartHandler {

    void handleAdd2Cart(String setting, String[] eventDataKeys, String[] eventDataValues, Context context);

}
