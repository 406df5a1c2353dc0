package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The subscription request on the setting purchase.subscription.url, which ends with a slash.
 */
interface SubscriptionInfoInterface {
    @GET(".")
    Call<SubscriptionInfo> getSubscriptionInfo(@Query("groupId") String groupId, @Query("pf") String platform,
                                               @Query("udid") String udid);
}
