package com.example.online3d.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of the given dp below every row of a vertical list.
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ListViewDecoration(int spaceDp) {
        this.space = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, (int) (space * view.getResources().getDisplayMetrics().density + 0.5f));
    }
}
