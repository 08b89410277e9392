// Stand-in for the ad service's reward item.
package com.google.android.gms.ads.reward;

/**
 * Declares no methods; the service's reward item gives the reward's type and amount.
 */
public interface a {
}
