// Stand-in for Facebook Audience Network's InterstitialAd: no ad server here, so it never loads and show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }
}
