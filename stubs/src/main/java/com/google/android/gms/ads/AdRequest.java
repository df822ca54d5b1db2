package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the mobile ads library's ad request, which is not served here. Its builder takes
 * the network extras and builds the request.
 */
public class AdRequest {

    public static class Builder {
        /**
         * Drops the extras; the library's request carries them.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
