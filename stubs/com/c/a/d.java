// Stand-in for the colour-picker library's listener told of each colour picked in the dialog.
package com.c.a;

public interface d {

    void a(int selectedColor);
}
