// Stand-in for the second ad network's ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the library's ad interface, which can at least be destroyed.
 */
public interface a_2 {
}
