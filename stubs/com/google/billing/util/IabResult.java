// Working replacement for the in-app billing helper (see IabHelper): Google Play billing library 4.0.0 does the work.
package com.google.billing.util;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    IabResult(BillingResult result) {
        this(result.getResponseCode(), result.getDebugMessage());
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingClient.BillingResponseCode.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Prints the bare response number, where the in-app billing helper gives a text
        // description.
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
