/*
 * Adapter for the sticker grid; it adds nothing to PixelListAdapter and shows each drawable id as
 * a thumbnail.
 */
package com.garvitro.pixeleffect.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Thumbnails of the sticker grid.
 */
public class StickerAdapter extends PixelListAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> imageIds) {
        super(context, imageIds);
    }
}
