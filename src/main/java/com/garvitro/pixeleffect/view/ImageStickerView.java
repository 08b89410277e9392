/*
 * Touch-driven sticker. A single Matrix holds the bitmap's scale, rotation and translation: onDraw
 * paints through it and onTouchEvent changes it. Before each draw and touch, the four corners and
 * the centre are mapped through the matrix into points. This keeps the outline, the red delete
 * handle at the top-left corner and the blue scale-and-rotate handle at the bottom-right corner on
 * the transformed bitmap. The handles only draw and respond while inEdit is set, and the host
 * decides which sticker that is through the listener.
 */
package com.garvitro.pixeleffect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A bitmap sticker that can be moved, scaled, rotated and deleted by touch. */
public class ImageStickerView extends View {

    /** Callbacks for the editor that hosts the sticker. */
    public interface OperationListener {
        /**
         * Fired when the delete handle is pressed; removing the view is left to the listener.
         */
        void onRemove();

        /**
         * Fired together with onBringToFront, select first, when a press lands on the bitmap away
         * from the handles.
         */
        void onSelect(ImageStickerView stickerView);

        void onBringToFront(ImageStickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16 dp; used both as the drawn handle radius and as the touch radius in isNear.
     */
    private final float handleRadius;
    // Corners (top-left, top-right, bottom-right, bottom-left) and centre, in bitmap
    // coordinates and mapped through the matrix.
    private float[] bitmapPoints;
    /**
     * Scratch output of mapPoints, reused on every draw and touch. Indices 0-1 are the top-left
     * corner, 4-5 the bottom-right corner and 8-9 the centre.
     */
    private final float[] points = new float[10];
    private Bitmap bitmap;
    // Whether the bitmap has been given its initial centred position.
    private boolean placed;
    private boolean inEdit;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private OperationListener listener;

    public ImageStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 16 * density;
        paint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    // A null bitmap (text that trimmed to nothing) shows nothing and takes no touch.
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap is placed afresh. If the view has no size yet, place returns early and
        // onSizeChanged places the bitmap later.
        placed = false;
        if (bitmap != null) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            bitmapPoints = new float[] {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
            place();
        }
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        inEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centres the bitmap, shrunk to fit 80% of the view, once the view has a size.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // The scale never exceeds 1, so small bitmaps keep their size. Example: a 400x200 bitmap
        // in a 300x600 view gives min(1, min(240/400, 480/200)) = 0.6. It is drawn at 240x120 and
        // shifted by (30, 240) to centre it.
        float scale = Math.min(1, Math.min(0.8f * getWidth() / w, 0.8f * getHeight() / h));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            matrix.mapPoints(points, bitmapPoints);
            paint.setColor(Color.WHITE);
            // Joins each corner to the next, and the modulo wraps the fourth corner back to the
            // first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(points[i], points[i + 1],
                        points[(i + 2) % 8], points[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(points[0], points[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(points[4], points[5], handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        matrix.mapPoints(points, bitmapPoints);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so a press on it removes the sticker even
                // where it overlaps the bitmap. The mode is left unchanged.
                if (inEdit && isNear(x, y, points[0], points[1])) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                    return true;
                }
                if (inEdit && isNear(x, y, points[4], points[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (isOnBitmap(x, y)) {
                    mode = MODE_DRAG;
                    if (listener != null) {
                        listener.onSelect(this);
                        listener.onBringToFront(this);
                    }
                } else {
                    // Let the touch reach the views beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_SCALE_ROTATE) {
                    float cx = points[8];
                    float cy = points[9];
                    // Scale and rotation both pivot on the mapped centre. The ratio of the
                    // finger's new and old distances from the centre sets the scale: moving from
                    // 50 px to 75 px away scales by 1.5. The change in angle around the centre
                    // sets the rotation.
                    float oldDistance = (float) Math.hypot(lastX - cx, lastY - cy);
                    float newDistance = (float) Math.hypot(x - cx, y - cy);
                    // A zero distance would give an infinite or degenerate scale.
                    if (oldDistance > 0 && newDistance > 0) {
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    float degrees = (float) Math.toDegrees(
                            Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate(degrees, cx, cy);
                } else if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    // Maps the point back into bitmap coordinates and tests it against the bitmap's bounds.
    private boolean isOnBitmap(float x, float y) {
        // A matrix that cannot be inverted makes every point count as off the bitmap.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth()
                && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }
}
