// Stand-in for Google Mobile Ads' UnifiedNativeAdView (not served on Maven Central): a frame that
// keeps the headline view that the app registers; the ad itself draws nothing more here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View callToActionView) {
    }

    /**
     * This stub ignores the ad, while the real view binds it here to track its impressions and
     * clicks.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
