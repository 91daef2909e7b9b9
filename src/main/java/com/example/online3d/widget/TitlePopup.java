/*
 * Builds a dropdown menu as a PopupWindow holding a vertical list of text rows, one per addAction
 * call. Each row remembers the index at which it was added. A tap dismisses the popup and then
 * calls whichever listener is current at that moment, so setItemOnClickListener may be called
 * before or after addAction.
 */
package com.example.online3d.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.online3d.bean.ActionItem;

/**
 * Popup menu shown under an anchor: one row (icon and title) per added ActionItem. A tap closes
 * it and reports the item and its position (the order of addAction).
 */
public class TitlePopup extends PopupWindow {
    private final Context context;
    private final LinearLayout content;
    /**
     * Count of rows added so far, which is also the next row's position.
     */
    private int rows;
    private OnItemOnClickListener listener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public TitlePopup(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a background set, so taps outside close the popup;
        // the colour is dark grey with alpha 0xee.
        setBackgroundDrawable(new ColorDrawable(0xee333333));
    }

    public void addAction(final ActionItem item) {
        // Post-increment: the first row gets position 0, the second gets 1.
        final int position = rows++;
        // 12dp converted to pixels and truncated; for example, density 2.0 gives 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(item.mTitle);
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad * 2, pad);
        row.setCompoundDrawablePadding(pad);
        row.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
        row.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        });
        content.addView(row);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
