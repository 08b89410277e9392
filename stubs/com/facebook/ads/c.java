// Stand-in for the second ad network's ad error.
package com.facebook.ads;

/**
 * Holds only a message; the library's ad error also carries a numeric error code.
 */
public class c {

    private final String message;

    public c(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String b() {
        return message;
    }
}
