/*
 * Stand-in for the Play billing library, which no registry serves here, and its store, which can't
 * be reached: a plain local store. It connects with OK and answers unpaid (a purchase ends
 * cancelled) unless a test calls completeNextPurchase(). What is bought stays owned, in the app's
 * data, until it is consumed, and can't be bought again before.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static boolean sCompleteNext;
    private final SharedPreferences mOwned; // purchase token -> sku
    private final PurchasesUpdatedListener mListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mOwned = context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
        mListener = listener;
    }

    /** For tests only: the next purchase flow is paid. */
    public static void completeNextPurchase() {
        sCompleteNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Answers OK at once, on the caller's thread; the library connects asynchronously to the
        // store service.
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (mOwned.getAll().containsValue(params.getSku())) {
            mListener.onPurchasesUpdated(BillingResponse.ITEM_ALREADY_OWNED, null);
            return BillingResponse.ITEM_ALREADY_OWNED;
        }
        if (!sCompleteNext) {
            mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.USER_CANCELED;
        }
        sCompleteNext = false;
        String token = UUID.randomUUID().toString();
        mOwned.edit().putString(token, params.getSku()).commit();
        mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(params.getSku(), token)));
        return BillingResponse.OK;
    }

    /**
     * The sku type is ignored here, so every owned item is listed.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mOwned.getAll().entrySet()) {
            purchases.add(new Purchase((String) entry.getValue(), entry.getKey()));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /**
     * Consumes and answers at once, where the library answers later.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        mOwned.edit().remove(purchaseToken).commit();
        listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
    }
}
