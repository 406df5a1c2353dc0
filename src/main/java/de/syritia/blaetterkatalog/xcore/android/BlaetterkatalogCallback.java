/*
 * Parcelable error callback; onError receives one of the negative ERROR_ constants below, ranging
 * from -1 to -5.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.os.Parcelable;

public interface BlaetterkatalogCallback extends Parcelable {

    public static final int ERROR_HTTP = -1;

    public static final int ERROR_NOINTERNET = -2;

    public static final int ERROR_TIMEOUT = -3;

    public static final int ERROR_DATAERROR = -4;

    public static final int ERROR_AUTHENTICATION = -5;

    void onError(int code);
}
