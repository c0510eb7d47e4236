// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry here). There is no ad
// network: a load reports onAdLoaded on the main thread, and show() reports onAdOpened and then
// onAdClosed, as for an ad the user closed at once. No ad content is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
