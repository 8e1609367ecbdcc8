/*
 * Stand-in for Google's ads library (see AdRequest): loading needs an ad unit id and completes at
 * once, offline; showing draws nothing and only logs "shown" under the tag "InterstitialAd".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean mLoaded;
    private String mAdUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before loadAd");
        }
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.i("InterstitialAd", "shown");
    }
}
