// Stand-in for the colour-picker library's picker view class, holding the wheel type.
package com.c.a;

public class c_2 {

    /** The look of the colour wheel. */
    public enum a {
        /**
         * Only FLOWER exists here; the library's wheel-type enum also has CIRCLE.
         */
        FLOWER
    }
}
