/* Stand-in for Google's ads library, which no registry serves here (the ad service can't be had). */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
