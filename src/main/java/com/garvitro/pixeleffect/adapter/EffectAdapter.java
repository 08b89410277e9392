/*
 * Adapter for the filter strip; all behaviour comes from PixelListAdapter, and each item is a
 * drawable id.
 */
package com.garvitro.pixeleffect.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Thumbnails of the filter strip.
 */
public class EffectAdapter extends PixelListAdapter {

    public EffectAdapter(Context context, ArrayList<Integer> imageIds) {
        super(context, imageIds);
    }
}
