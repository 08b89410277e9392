// Stand-in for the colour-picker library's positive-button listener.
package com.c.a.a;

import android.content.DialogInterface;

public interface a {

    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
