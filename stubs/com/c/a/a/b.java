// Stand-in for the colour-picker library's dialog builder: a grid of colour swatches spread round
// the hue wheel, a strip showing the picked colour, and the two buttons.
package com.c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.c.a.c_2;
import com.c.a.d;

public class b {

    /** Swatches in one row of the grid. */
    private static final int SWATCHES_PER_ROW = 6;
    private final Context context;
    private String title;
    private int selectedColor;
    private int density = SWATCHES_PER_ROW;
    private d onColorSelectedListener;
    private String positiveText;
    private a positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** Sets the title. */
    public b a(String title) {
        this.title = title;
        return this;
    }

    /** Sets the colour picked when the dialog opens. */
    public b a(int initialColor) {
        this.selectedColor = initialColor;
        return this;
    }

    /** Sets the wheel type; the swatch grid looks the same for each. */
    public b a(c_2.a wheelType) {
        return this;
    }

    /** Sets how many swatches go round the hue wheel. */
    public b b(int density) {
        this.density = density;
        return this;
    }

    /** Sets the listener told of each swatch tapped. */
    public b a(d onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
        return this;
    }

    /** Sets the positive button, which hands on the picked colour. */
    public b a(String text, a positiveListener) {
        this.positiveText = text;
        this.positiveListener = positiveListener;
        return this;
    }

    /** Sets the negative button. */
    public b a(String text, DialogInterface.OnClickListener negativeListener) {
        this.negativeText = text;
        this.negativeListener = negativeListener;
        return this;
    }

    /** Builds the dialog. Each swatch view is tagged with its colour. */
    public AlertDialog a() {
        int swatchSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        final Integer[] colors = new Integer[density];
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        final View picked = new View(context);
        picked.setBackgroundColor(selectedColor);
        LinearLayout row = null;
        for (int i = 0; i < density; i++) {
            // Only fully saturated, fully bright hues exist here, one every 360/density degrees
            // (density 6 gives 0, 60, 120, 180, 240 and 300). The library's wheel also offers
            // paler shades toward its centre.
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            colors[i] = color;
            if (i % SWATCHES_PER_ROW == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    picked.setBackgroundColor(color);
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.a(color);
                    }
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(swatchSize, swatchSize));
        }
        grid.addView(picked, new LinearLayout.LayoutParams(swatchSize * SWATCHES_PER_ROW, swatchSize / 2));
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.a(dialog, selectedColor, colors);
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
