// Stand-in for Google Mobile Ads' AdRequest (not served on Maven Central): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that a load gets when the device has no network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
