// Stand-in for the support library's context helper: reads a colour resource.
package android.support.v4.c;

import android.content.Context;

public class a_2 {

    /** Returns the colour of the colour resource id in the given context. */
    public static int c(Context context, int id) {
        // Calls Context.getColor on every API level, unlike the support library, which falls back
        // to the resources' getColor below API 23.
        return context.getColor(id);
    }
}
