/*
 * Horizontal strip. onLayout asks the adapter for a fresh view at every position, measures each at
 * the strip's full height and places them side by side, shifted left by scrollOffset. Touches are
 * handled here directly: a move beyond the touch slop becomes a drag that shifts the existing
 * children and updates scrollOffset. A release without a drag becomes an item click on the child
 * under the finger. clampOffset keeps the offset between zero and the overflow recorded at the
 * last layout.
 */
package com.garvitro.pixeleffect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A strip that lays out all items of its adapter left to right and scrolls them by dragging. */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * How far, in pixels, a finger must travel from the down point before the movement counts as a
     * drag rather than a tap.
     */
    private final int touchSlop;
    private ListAdapter adapter;
    // How far the items are shifted to the left, in pixels.
    private int scrollOffset;
    // Total width of all items at the last layout.
    private int contentWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
    }

    /**
     * There is no selection model: this always returns null, and setSelection below does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // All children are dropped and rebuilt from the adapter on every layout. Nothing is
        // recycled, so getView always receives a null convertView.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        contentWidth = 0;
        // Child i always holds adapter position i.
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            // A positive width in the child's layout params, such as PixelListAdapter's square
            // size, is used exactly; otherwise the child takes its natural width.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            addViewInLayout(child, -1, params, true);
            contentWidth += child.getMeasuredWidth();
        }
        // The content may have shrunk since the last drag.
        scrollOffset = clampOffset(scrollOffset);
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    private int clampOffset(int offset) {
        // Example: 12 items of 96 px give 1152 px of content, so in a 480 px view the offset stays
        // between 0 and 672. When the content is narrower than the view, the upper bound is
        // negative and max pins the offset to 0.
        return Math.max(0, Math.min(offset, contentWidth - getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    // lastX is reset when the drag starts, so the first scroll step does not jump
                    // by the slop distance.
                    lastX = x;
                }
                if (dragging) {
                    int delta = (int) (lastX - x);
                    // Keep the fraction of a pixel that was not scrolled for the next move.
                    lastX -= delta;
                    int newOffset = clampOffset(scrollOffset + delta);
                    // Shift the laid out items instead of building them again.
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).offsetLeftAndRight(scrollOffset - newOffset);
                    }
                    scrollOffset = newOffset;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // The hit test uses only x, against the children's current bounds, so it
                        // follows the scrolled positions; y is ignored.
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
