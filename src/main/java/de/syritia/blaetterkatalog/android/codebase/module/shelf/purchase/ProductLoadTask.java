/*
 * Background task that builds a list of purchasable products from a subscription-info web service
 * and hands it, with a status code, to a ProductsCallback after the work finishes. doInBackground
 * turns its params into Booleans, the first of which switches on filtering groups by localization
 * codes, and calls loadProducts. loadProducts sends one request per group id, keeps active groups
 * and complete products, and writes resultCode. resultCode is field state shared between
 * loadProducts and deliverProducts, so the callback receives the code of this run: 0 when products
 * were found, -1 when an inactive group was seen and nothing found, -2 otherwise.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductLoadTask extends AsyncTask {

    private Settings settings;
    private LocalizationSettings localization;

    private ProductsCallback callback;
    private int resultCode;

    @Override
    protected Object doInBackground(Object[] params) {
        // Each param must be a Boolean or the cast throws ClassCastException; only the first flag
        // is used later.
        Boolean[] flags = new Boolean[params.length];
        for (int i = 0; i < params.length; i++) {
            flags[i] = (Boolean) params[i];
        }
        return loadProducts(flags);
    }

    @Override
    protected void onPostExecute(Object products) {
        deliverProducts((List<Product>)products);
    }

    protected List<Product> loadProducts(Boolean... params) {
        List<Product> products = new ArrayList<>();
        resultCode = 0;
        // Filtering is on only when a first flag exists and is true; calling with no params means
        // no filter.
        boolean useGroupFilter = (params.length > 0 && params[0]);

        // When configuration is incomplete the loop is skipped, so the result is an empty list
        // with code -2.
        if(isConfigured()) {
            final String url = settings.getAssetStringOrDefault("purchase.subscription.url", "");
            List<String> groupIds = getGroupIds();
            List<String> groupFilter = getGroupIdFilter(useGroupFilter);
            final String udid = settings.getUdid();

            // One request per group id; products are appended in group order, and a failed request
            // adds nothing for its group.
            for (String groupId : groupIds) {

                final SubscriptionInfo subscriptionInfo = fetchSubscriptionInfo(url, groupId, udid);
                final List<Product> currentProducts = collectProducts(subscriptionInfo, groupFilter);

                products.addAll(currentProducts);
            }
        }

        // Any product found resets the code to 0, overriding a -1 set while skipping an inactive
        // group.
        if(products.size()>0) {
            resultCode = 0;
        }

        // Example: two groups, one with trans_id 3 and one active but without valid products, so
        // collectProducts sets -1, the list stays empty, and -1 is kept here.
        if(products.size()<=0 && resultCode==0) {
            // nothing found and no inactive group reported
            resultCode = -2;
        }

        return products;
    }

    private List<String> getGroupIdFilter(boolean useFilter) {
        // An empty list means no filter, so collectProducts then adds every active group.
        return  useFilter ? localization.getCodes() : new ArrayList<String>();
    }

    protected void deliverProducts(List<Product> products) {
        if (callback != null)
        {
            callback.onProductsLoaded(products, resultCode);
        }
    }

    /**
     * Requires settings and localization, a non-empty subscription url, a non-empty udid and at
     * least one localization code.
     */
    private Boolean isConfigured() {
        return settings != null
                && localization != null
                && !settings.getAssetStringOrDefault("purchase.subscription.url", "").isEmpty()
                && !settings.getUdid().isEmpty()
                && localization.getCodes() != null && localization.getCodes().size() > 0;
    }

    private List<Product> collectProducts(SubscriptionInfo subscriptionInfo, List<String> groupFilter) {
        ArrayList<Product> products = new ArrayList<>();

        if(subscriptionInfo != null) {
            for (SubscriptionInfoGroup group : subscriptionInfo.getGroups()) {

                // Checked before the filter, so an inactive group sets -1 even when the filter
                // would have dropped it.
                if (!isActiveGroup(group)) {
                    // group is missing or not active
                    resultCode = -1;
                    continue;
                }

                // With a filter, only groups whose id is among the localization codes are added;
                // for codes [de, en], group en is kept and group fr dropped.
                if(groupFilter.size() > 0){
                    if(groupFilter.contains(group.getGroupId())) {
                        addGroupProducts(products, group);
                    }
                } else {
                    addGroupProducts(products, group);
                }
            }
        }
        return products;
    }

    private void addGroupProducts(List<Product> products, SubscriptionInfoGroup group) {
        for (SubscriptionInfoProduct subscriptionInfoProduct : group.getProducts()) {
            // Products missing any of identifier, info or valid duration are skipped silently and
            // leave resultCode alone.
            if (isValidProduct(subscriptionInfoProduct)) {
                products.add(new Product(subscriptionInfoProduct.getProductIdentifier(), subscriptionInfoProduct.getInfo(), subscriptionInfoProduct.getValidDuration()));
            }
        }
    }

    private Boolean isValidProduct(SubscriptionInfoProduct product) {
        return (product != null
                && product.getProductIdentifier() != null
                && !product.getProductIdentifier().isEmpty()
                && product.getInfo() != null
                && !product.getInfo().isEmpty()
                && product.getValidDuration() != null
                && !product.getValidDuration().isEmpty());
    }

    private Boolean isActiveGroup(SubscriptionInfoGroup group) {
        // A group is active only when its trans_id is exactly 0.
        return (group != null && group.getTransId() == 0);
    }

    private List<String> getGroupIds() {
        List<String> groupIds = new ArrayList<>();
        // A configured group id replaces the localization codes as the single group to query;
        // otherwise each code is queried as a group id.
        if(!settings.getAssetStringOrDefault("purchase.subscription.group_id", "").isEmpty()) {
            groupIds.add(settings.getAssetStringOrDefault("purchase.subscription.group_id", ""));
        } else {
            groupIds.addAll(localization.getCodes());
        }
        return groupIds;
    }

    private SubscriptionInfo fetchSubscriptionInfo(String url, String groupId, String udid) {
        // A new Retrofit client is built for every request with the subscription url as base;
        // Retrofit rejects a base URL that does not end in a slash.
        Retrofit retro = new Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
        SubscriptionInfoInterface si = retro.create(SubscriptionInfoInterface.class);
        Call<SubscriptionInfo> call = si.getSubscriptionInfo(groupId,"adr",udid) ;
        try {
            // Synchronous call, run on the task's background thread; a non-successful HTTP status
            // gives a null body, which collectProducts treats like an IO failure.
            Response<SubscriptionInfo> response = call.execute();
            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
