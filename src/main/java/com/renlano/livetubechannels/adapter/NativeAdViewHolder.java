/*
 * Holds one native ad row: it finds the ad container in the inflated layout and registers its
 * media, headline and call-to-action child views, so the ad SDK knows which view shows which asset
 * once an ad is set.
 */
package com.renlano.livetubechannels.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renlano.livetubechannels.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {


    private UnifiedNativeAdView adView;

    NativeAdViewHolder(View view){
        super(view);
        adView = (UnifiedNativeAdView)view.findViewById(R.id.ad_view);
        adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
