// Stand-in for the ad service's rewarded-video listener.
package com.google.android.gms.ads.reward;

public interface b {

    void n();

    void o();

    void p();

    void q();

    void r();

    /** The user earned the reward item. */
    void a(a rewardItem);

    /** The rewarded video failed to load with the error code. */
    void c(int errorCode);
}
