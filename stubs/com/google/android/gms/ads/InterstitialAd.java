/*
 * Stand-in for Google's ads library (see AdRequest): loading completes at once, offline; showing
 * draws nothing and only logs "shown" under the tag "InterstitialAd".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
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
