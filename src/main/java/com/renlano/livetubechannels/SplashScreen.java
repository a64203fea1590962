/*
 * Shows an interstitial ad at launch and then opens MainActivity and finishes, either when the ad
 * is closed or when it fails to load. onLoaded shows the ad, so the listener drives the whole
 * flow. onPause detaches the listener; onResume either moves on at once when no load is running or
 * attaches an equal listener again.
 */
package com.renlano.livetubechannels;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashScreen extends AppCompatActivity {

    /**
     * Created in onCreate and read in onPause and onResume, so the null checks there cover only
     * the case where onCreate did not set it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id)); // init AdMob

        interstitialAd = new InterstitialAd(SplashScreen.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_splash_id));
        // finish runs before startActivity in both exits, so pressing back from MainActivity does
        // not return to the splash.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Start activity after loading failure.
                finish();
                Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(myIntent);


            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads; closing it leads to onAdClosed below.
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                finish();
                Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(myIntent);
            }
        });

        requestNewInterstitial();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detach the listener while paused.
        if (interstitialAd != null) {
            // With no listener attached, an ad that finishes loading during the pause is not shown
            // by this listener.
            interstitialAd.setAdListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When isLoading() is false on resume, the splash does not wait for any callback and opens
        // MainActivity at once.
        if (interstitialAd != null && !interstitialAd.isLoading()) {
            // This branch also runs when the ad has already loaded and been shown, so it can open
            // MainActivity on its own.
            finish();
            Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
            SplashScreen.this.startActivity(myIntent);
        }

        // Attach the listener again.
        if (interstitialAd != null && interstitialAd.isLoading()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Start activity after loading failure.
                    finish();
                    Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                    SplashScreen.this.startActivity(myIntent);


                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    finish();
                    Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                    SplashScreen.this.startActivity(myIntent);
                }
            });

        }

    }

    /**
     * Starts loading the ad; the listener set before this call receives the result.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);

    }
}
