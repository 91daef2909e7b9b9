/*
 * Starts SimpleBackActivity from whatever context is at hand, passing the chosen page's value and
 * an optional argument bundle as extras.
 */
package com.example.online3d.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.online3d.base.BaseApplication;
import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.bean.SimpleBackPage;

/**
 * Opens pages in SimpleBackActivity.
 */
public class UIHelper {

    public static void showSimpleBack(Context context, SimpleBackPage page) {
        showSimpleBack(context, page, null);
    }

    /** A null context (a fragment already detached) falls back to the application. */
    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        if (context == null) {
            context = BaseApplication.getContext();
        }
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The page is sent as getValue(), not as the object itself; args may be null.
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, including the application fallback
            // above, requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
