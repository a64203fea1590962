// Stand-in for Google Mobile Ads' UnifiedNativeAd (not served on Maven Central): an ad with a
// headline, made by the AdLoader stand-in.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private final String headline;

    /**
     * This constructor is public only in this stub, while the real class is abstract and its ads
     * come from the SDK.
     */
    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
