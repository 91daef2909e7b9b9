/*
 * Base for activities that locks them to portrait and runs a fixed startup: store the context,
 * then call setContentLayout, initView and initData in that order.
 */
package com.kl.print.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context ct ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ct = this ;

        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout must be set first so initView can find its views, and initData runs only once
        // they exist.
        setContentLayout();

        initView();

        initData();
    }

    public abstract void setContentLayout();

    public abstract void initView();

    public abstract void initData();
}
