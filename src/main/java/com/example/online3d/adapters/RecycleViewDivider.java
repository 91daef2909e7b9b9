/*
 * Decorates a RecyclerView with one solid bar per child. getItemOffsets reserves size pixels after
 * each item, and onDraw paints a rectangle in the paint's colour into that gap. Both methods
 * branch on the same orientation field, so the gap and the bar are always on the same side.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line of the given size (px) and colour after every row. HORIZONTAL draws lines across a
 * vertical list, inset by marginStart/marginEnd; VERTICAL draws lines between the columns of a
 * horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int marginStart;
    private final int marginEnd;
    /**
     * Anti-aliased paint; its colour is set once in the constructor and reused for every bar.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int size, int color, int marginStart, int marginEnd) {
        this.orientation = orientation;
        this.size = size;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Reserves size pixels below the item only; the other sides stay zero.
            outRect.set(0, 0, 0, size);
        } else {
            // Any orientation other than HORIZONTAL reserves size pixels to the right instead.
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Starts below the child's bottom margin so the bar fills the reserved gap. For
                // example, bottom 100, bottomMargin 4 and size 2 paint rows 104 to 106.
                // Horizontally it spans from paddingLeft+marginStart to
                // width-paddingRight-marginEnd.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + marginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size, paint);
            } else {
                // For columns the bar starts right of the child's right margin. It runs from top
                // padding plus marginStart down to the height minus bottom padding and marginEnd.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + marginStart, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }
}
