// Stand-in for Google Mobile Ads' AdRequest: a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's "no fill" error code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Ignores the device id.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
