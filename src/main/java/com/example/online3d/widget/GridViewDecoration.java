/*
 * Spreads the spacing across columns so that inner gaps and both side edges are equal.
 */
package com.example.online3d.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing (px) between and around the cells of a grid with spanCount columns.
 */
public class GridViewDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridViewDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Example with spacing 30 and spanCount 3: columns 0, 1 and 2 get left 30, 20, 10 and
        // right 10, 20, 30, so each inner gap is 10+20=30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
    }
}
