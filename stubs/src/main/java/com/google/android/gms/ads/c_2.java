package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the mobile ads library's ad request, which is not served here, under the name the
 * callers use. Its builder a_2 takes the network extras (b) and builds the request (c).
 */
public class c_2 {

    public static class a_2 {
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public c_2 c() {
            return new c_2();
        }
    }
}
