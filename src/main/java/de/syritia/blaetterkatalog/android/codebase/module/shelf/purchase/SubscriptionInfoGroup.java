/*
 * Response model for one subscription group: its id, a trans_id that ProductLoadTask counts as
 * active only when 0, and products defaulting to an empty list.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import java.util.ArrayList;
import java.util.List;

class SubscriptionInfoGroup {
    private String group_id;
    private Integer trans_id;

    public String getGroupId()
    {
        return group_id;
    }

    public Integer getTransId()
    {
        return trans_id;
    }

    public List<SubscriptionInfoProduct> getProducts() {
        return products;
    }

    private List<SubscriptionInfoProduct> products = new ArrayList<>();
}
