/*
 * Adapter for a font grid. Each cell is a white, centred TextView that reads "Text", and its
 * typeface is loaded from the asset file named at that position. The item is that file name
 * string.
 */
package com.garvitro.pixeleffect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows a sample word in each font of the list, loaded from the assets by file name.
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fontFiles;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is because every cell has the same text and styling.
        // Only the typeface differs per position, so the typeface is set on every call below.
        TextView sample = (TextView) convertView;
        if (sample == null) {
            sample = new TextView(context);
            sample.setText("Text");
            sample.setTextSize(22);
            sample.setTextColor(Color.WHITE);
            sample.setGravity(Gravity.CENTER);
            sample.setPadding(8, 16, 8, 16);
        }
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        return sample;
    }
}
