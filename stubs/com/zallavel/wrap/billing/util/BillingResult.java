/*
 * Stand-in for the store's in-app billing helper, which no registry serves: the result of a
 * billing call.
 */
package com.zallavel.wrap.billing.util;

public class BillingResult {
    private final boolean success;

    public BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }
}
