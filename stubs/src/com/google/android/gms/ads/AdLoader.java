// Stand-in for Google Mobile Ads' AdLoader (not served on Maven Central). loadAds hands the asked
// number of native ads, one by one on the main thread, to the native ad listener; offline the ad
// listener gets a network error instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final Context context;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private int pending;

    private AdLoader(Builder builder) {
        context = builder.context;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    /**
     * The request is ignored in this stub, and the ads are made locally with headlines such as "Ad
     * 2 of 3" instead of being fetched from the ad network.
     */
    public void loadAds(AdRequest request, int count) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!InterstitialAd.isOnline(context)) {
            pending = 1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pending = 0;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                }
            });
            return;
        }
        pending = count;
        for (int i = 1; i <= count; i++) {
            final UnifiedNativeAd ad = new UnifiedNativeAd("Ad " + i + " of " + count);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pending--;
                    if (nativeListener != null) {
                        nativeListener.onUnifiedNativeAdLoaded(ad);
                    }
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The ad unit id is dropped in this stub, while the real Builder uses it to choose which
         * ad unit serves the ads.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
