package com.example.online3d.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** An entry of TitlePopup: its title and icon. */
public class ActionItem {
    public final CharSequence mTitle;
    public final Drawable mDrawable;

    public ActionItem(Context context, String title, int drawableId) {
        mTitle = title;
        mDrawable = context.getResources().getDrawable(drawableId);
    }
}
