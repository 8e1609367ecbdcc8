/*
 * Links the billing client to Payment: the constructor builds a client with this object as its
 * purchase listener and starts a connection whose result is kept as a response code. buyItem
 * records which index is in flight, so a failed flow can name it; successful and queried purchases
 * go to Payment as lists, and Payment calls back into consume for donations. The callback must be
 * set before any purchase fails or any consume answers, since both paths call it.
 */
package cyralia.com.vna.common;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Wraps the billing client: connects at creation, buys item 0 (donate) or 1 (remove ads), queries
 * owned purchases and consumes donations. Purchases go to Payment, failures to the callback.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public static final String[] ITEMS = {"item_donate", "item_remove_ads"};

    private Activity mActivity;
    private Payment mPayment;
    private Payment.OnCallback mCallback;
    private BillingClient mBillingClient;
    /**
     * -1 means not connected, both before setup answers and after a disconnect; otherwise it holds
     * the setup code, 0 on OK.
     */
    private int mBillingClientResponseCode = -1;
    /**
     * A second buyItem before the first answers overwrites this, so a failure then names the later
     * item.
     */
    private int mIndexBuying;

    public BillingManager(Activity activity, Payment payment) {
        this.mActivity = activity;
        this.mPayment = payment;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                mBillingClientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClientResponseCode = -1;
            }
        });
    }

    public void setmCallback(Payment.OnCallback callback) {
        this.mCallback = callback;
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void buyItem(int index) {
        mIndexBuying = index;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(ITEMS[index]).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A null list with OK, or any other code such as cancelled or already owned, reports
        // failure for mIndexBuying.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            mPayment.onPurchasesUpdated(purchases);
        } else {
            mCallback.onFail(mIndexBuying);
        }
    }

    public void queryPurchases() {
        // A non-OK result is dropped without any callback.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            mPayment.onPurchasesUpdated(result.getPurchasesList());
        }
    }

    public void consume(String purchaseToken) {
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mCallback.onSuccess(0);
                } else {
                    mCallback.onFail(0);
                }
            }
        });
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
