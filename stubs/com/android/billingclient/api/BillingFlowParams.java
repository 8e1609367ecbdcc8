/* Stand-in for the Play billing library (see BillingClient): what to buy. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String mSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    String getSku() {
        return mSku;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
