package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription server's answer, read by Gson: the groups with their products.
 */
class SubscriptionInfo {
    private List<SubscriptionInfoGroup> groups = new ArrayList<>();

    public List<SubscriptionInfoGroup> getGroups() {
        return groups;
    }
}
