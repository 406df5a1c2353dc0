package de.syritia.blaetterkatalog.android.codebase.app.security;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Asks the permissions service (the base URL, "permissions.url") which target group the device
 * may use; the parameters are groupId, pf and udid.
 */
public interface BkboPermissionAPI {
    @GET(".")
    Call<BkboPermission> sendTargetGroupRequest(@QueryMap Map<String, String> params);
}
