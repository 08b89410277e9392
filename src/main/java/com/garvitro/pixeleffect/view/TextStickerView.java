/*
 * Text sticker. It keeps all the drawing and touch handling of ImageStickerView and only offers a
 * listener typed to TextStickerView. That listener is wrapped in an ImageStickerView listener that
 * forwards each callback.
 */
package com.garvitro.pixeleffect.view;

import android.content.Context;

/** A sticker showing a rendered text bitmap; its listener is handed the TextStickerView itself. */
public class TextStickerView extends ImageStickerView {

    /** Callbacks for the editor that hosts the text sticker. */
    public interface OperationListener {
        void onRemove();

        void onSelect(TextStickerView textView);

        void onBringToFront(TextStickerView textView);
    }

    public TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener listener) {
        // Adapts the text listener to the image sticker's callbacks.
        super.setOperationListener(new ImageStickerView.OperationListener() {
            @Override
            public void onRemove() {
                listener.onRemove();
            }

            @Override
            public void onSelect(ImageStickerView stickerView) {
                // The stickerView argument is ignored; the listener receives this view with the
                // narrower type.
                listener.onSelect(TextStickerView.this);
            }

            @Override
            public void onBringToFront(ImageStickerView stickerView) {
                listener.onBringToFront(TextStickerView.this);
            }
        });
    }
}
