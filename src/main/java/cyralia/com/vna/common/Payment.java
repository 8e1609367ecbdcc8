package cyralia.com.vna.common;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import cyralia.com.vna.database.PreferenceData;

import java.util.List;

/**
 * Handles the purchases that BillingManager reports: a donation is consumed so it can be bought
 * again, the remove-ads item is stored as "noads" in the preferences.
 */
public class Payment {
    private BillingProvider mBillingProvider;
    private PreferenceData mPreData;
    private OnCallback mCallback;

    public interface OnCallback {
        void onSuccess(int index);

        void onFail(int index);
    }

    public Payment(Context context, BillingProvider billingProvider) {
        this.mBillingProvider = billingProvider;
        this.mPreData = new PreferenceData(context);
    }

    public void setmCallback(OnCallback callback) {
        this.mCallback = callback;
    }

    /**
     * An empty list does nothing. Skus other than the two items are ignored.
     */
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(BillingManager.ITEMS[0])) {
                // Donate success is reported once the purchase is consumed
                mBillingProvider.getBillingManager().consume(purchase.getPurchaseToken());
            } else if (purchase.getSku().equals(BillingManager.ITEMS[1]) && mPreData.getNoAds("noads") == -1) {
                // Reached only while noads is still -1, so the success callback fires once even
                // when queryPurchases reports the owned item again. mCallback must be set before
                // then.
                mPreData.setNoAds("noads", 1);
                mCallback.onSuccess(1);
            }
        }
    }
}
