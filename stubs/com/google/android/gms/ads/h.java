// Stand-in for the ad service's interstitial ad. No ad is ever served here, so it is never loaded
// and never shows.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loading never checks for an ad unit id, while the service's interstitial throws if none was set.
 */
public class h {

    public h(Context context) {
    }

    /** Sets the ad unit id; no ad is asked for here. */
    public void a(String adUnitId) {
    }

    /** Sets the listener; no ad event happens here. */
    public void a(a_2 adListener) {
    }

    /** Loads an ad for the request; nothing can be served here, so none arrives. */
    public void a(c_2 request) {
    }

    /** Whether an ad is loaded: never here. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there is none here. */
    public void b() {
    }
}
