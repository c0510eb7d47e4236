/*
 * Shows one interstitial ad over a bare layout and then closes itself. onCreate sets the layout
 * and calls loadInterstitialAd, which builds the ad, requests it and attaches a listener whose
 * callbacks decide when the screen ends. Both onCreate and finish pass zero animations to
 * overridePendingTransition, so the screen appears and leaves without a transition.
 */
package com.rennodor.base.ui;

import android.os.Bundle;

import com.food.hottv16.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rennodor.base.BaseActivity;

/**
 * Screen that only hosts a full-screen ad. Every listener callback except onAdOpened() ends in finish(), so
 * it closes on failure too.
 */
public class AdActivity extends BaseActivity {
    /**
     * Created anew on each loadInterstitialAd call; the listener refers back to this field to show
     * the ad.
     */
    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // show() is called first and finish() right after it, so this screen ends as soon
                // as the ad is put up instead of waiting for onAdClosed.
                interstitialAd.show();
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                try {
                    finish();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_ad);
        loadInterstitialAd();
    }
}
