/*
 * Stand-in for the store's in-app billing helper, which no registry serves: the products the
 * player owns.
 */
package com.zallavel.wrap.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    /** The purchase of the product, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
