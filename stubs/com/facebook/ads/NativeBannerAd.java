// Stand-in for Facebook Audience Network's NativeBannerAd: no ad server here, so no ad is ever filled.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

    private NativeAdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
    }
}
