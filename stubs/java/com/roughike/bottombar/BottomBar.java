// Stand-in for BottomBar (com.roughike.bottombar): a horizontal bar whose tabs are its child views, each with the
// tab id given in the layout; tapping a tab selects it and reports its id, as does setting the listener.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private int current;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == current);
        child.setOnClickListener(v -> selectTab(indexOfChild(v)));
    }

    // Tapping the tab that is already selected reports nothing, as in the library.
    private void selectTab(int position) {
        if (position == current) return;
        current = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
        if (listener != null) listener.onTabSelected(getChildAt(position).getId());
    }

    /** Like the library, tells the new listener about the tab selected now. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && getChildCount() > 0) listener.onTabSelected(getChildAt(current).getId());
    }

    public int getCurrentTabPosition() {
        return current;
    }
}
