/*
 * Collects the feedback form values and, if requested, device details into one JSONObject that is
 * sent as the feedback request body. The caller passes the email, message, app id and language,
 * plus a flag that chooses between real system values and empty placeholders. Network type, app
 * version and the build fingerprint are read from the Android system at call time.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON Object containing feedback data.
 */
public class FeedbackDataBuilder {

    /**
     * Each key is added in a fixed order inside one try block. If a JSONException occurs, the
     * object is still returned, holding only the keys added before the failure, so callers never
     * receive null.
     */
    public JSONObject buildJson(Context context, String email, String message, String appId, String appLanguage, boolean includeSystemInformation) {
        final JSONObject json = new JSONObject();
        try {
            // A null email or message leaves its key out instead of writing an empty value.
            if (email != null) {
                json.put("email_address", email);
            }
            if (message != null) {
                json.put("feedback_message", message);
            }
            json.put("bundle_id", context.getApplicationContext().getPackageName());
            if (includeSystemInformation) {
                json.put("app_language", appLanguage);

                // The instanceof test turns a missing or unexpected service into null, which the
                // checks below treat as "no connectivity data".
                final Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final ConnectivityManager cm = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                NetworkInfo.State wifi = null, mobile = null;

                if (cm != null) {
                    if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                        NetworkInfo.State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                        mobile = mobileState;
                    }
                    if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                        NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                        wifi = wifiState;
                    }
                }
                // WiFi wins over mobile, and CONNECTING counts the same as CONNECTED. For example,
                // WiFi CONNECTING with mobile CONNECTED reports "WiFi". The active network's type
                // name is used only when neither state matched.
                if (wifi != null && ( wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING )) {
                    // check if wifi is on
                    json.put("current_network", "WiFi");
                } else if (mobile != null && ( mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING )) {
                    // or on mobile
                    json.put("current_network", "Mobile");
                } else if (cm != null && cm.getActiveNetworkInfo() != null) {
                    // if none return type name
                    json.put("current_network", cm.getActiveNetworkInfo().getTypeName());
                } else {
                    // if nothing available return unknown
                    json.put("current_network", "Unknown");
                }

                // Stays empty if the package lookup fails, so "app_version" is still written.
                String installedAppVersion = "";

                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    installedAppVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(e, "Unable to add version number to feedback data: '%s'", e.getMessage());
                }

                json.put("app_version", installedAppVersion);
                json.put("app_id", appId);
                json.put("device_info", Build.FINGERPRINT);
            } else {
                // With system information off, the same five keys are written as empty strings, so
                // the payload keeps one shape either way.
                json.put("app_language", "");
                json.put("current_network", "");
                json.put("app_version", "");
                json.put("app_id", "");
                json.put("device_info", "");
            }
        } catch (JSONException e) {
            Logger.error(e, "Can't add feedback property JSON-Object");
        }
        return json;
    }

}
