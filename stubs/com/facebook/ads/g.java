// Stand-in for the second ad network's interstitial ad. No ad can be served here: loading tells the
// listener of an error, and it is never loaded and never shows.
package com.facebook.ads;

import android.content.Context;

public class g implements a_2 {

    private final String placementId;
    private h adListener;

    public g(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener told of the ad's events. */
    public void a(h adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad; as none can be served here, the listener gets an error. */
    public void a() {
        if (adListener != null) {
            // Here the error is delivered at once, inside the load call; the library reports a
            // failed load later, asynchronously.
            adListener.a(this, new c("No ad served for " + placementId));
        }
    }

    /** Whether an ad is loaded: never here. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad; there is none here. */
    public void c() {
    }
}
