// Stand-in for Facebook Audience Network's NativeBannerAdView: renders an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }

    public enum Type {
        HEIGHT_50, HEIGHT_100
    }
}
