/*
 * Shared base for the filter and sticker adapters. It wraps a list of drawable resource ids and
 * returns each one as a square ImageView; the item is the id and the item id is the position.
 */
package com.garvitro.pixeleffect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id of the list as a small square thumbnail; the item is the id.
 */
public class PixelListAdapter extends BaseAdapter {

    /** Side of a thumbnail, in dp. */
    private static final int THUMB_SIZE_DP = 64;
    private final Context context;
    private final ArrayList<Integer> imageIds;

    public PixelListAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            // Converts dp to pixels with the screen density: 64 dp at density 1.5 gives 96 px. The
            // cast drops any fraction.
            int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumb.setPadding(4, 4, 4, 4);
        }
        // Set on every call, new or recycled, so a reused view never keeps the previous position's
        // drawable.
        thumb.setImageResource(imageIds.get(position));
        return thumb;
    }
}
