// Stand-in for the ad service's ad request and its builder.
package com.google.android.gms.ads;

public class c_2 {

    /** The request builder. */
    public static class a {

        /** Builds the request. */
        public c_2 a() {
            // This builder can only build; the service's builder also adds keywords, test devices
            // and other request settings.
            return new c_2();
        }
    }
}
