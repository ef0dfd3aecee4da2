// Stand-in for Google Mobile Ads' AdListener: no ad server here, so these are never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
