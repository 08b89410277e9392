// Stand-in for the ad service's ad listener: a() closed, b() failed, c() loaded; overridable.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    /**
     * Takes no error code, unlike the service's failure callback, which receives one.
     */
    public void b() {
    }

    public void c() {
    }
}
