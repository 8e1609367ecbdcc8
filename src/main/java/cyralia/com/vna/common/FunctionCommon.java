/*
 * Pairs a connectivity check with one interstitial ad per instance. The constructor sets the ad
 * unit id from resources and starts the first load. onShowInterstitial shows that ad only if a
 * load has finished, and in every case it requests the next one.
 */
package cyralia.com.vna.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cyralia.com.vna.sevenawallpaper.R;

/**
 * Helpers shared by the screens: the network check and the interstitial ad.
 */
public class FunctionCommon {
    private InterstitialAd mInterstitialAd;

    public FunctionCommon(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        // The unit id has to be set before loadAd, because loading without it throws
        // IllegalStateException.
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test comes
        // first and yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Shows the loaded interstitial, then loads the next one
    public void onShowInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
