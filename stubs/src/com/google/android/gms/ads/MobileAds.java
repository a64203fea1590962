// Stand-in for Google Mobile Ads' MobileAds (not served on Maven Central): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * This stub only logs, while the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialized for " + applicationCode);
    }
}
