// Stand-in for the second ad network's interstitial listener.
package com.facebook.ads;

public interface h {

    void d(a_2 ad);

    void a(a_2 ad);

    /** Loading the ad failed with the error. */
    void a(a_2 ad, c error);

    void e(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);
}
