/*
 * Shows a cache page that only sets its header title, hides the search box and the right-hand
 * header widgets, and closes when back is tapped.
 */
package com.example.online3d.mine.activity;

import android.view.View;

import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;

/**
 * 缓存
 */
public class CacheActivity extends ParentActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cache);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("缓存");
        // GONE here, so the search box frees its space instead of keeping it.
        et_search.setVisibility(View.GONE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
    finish();
    }
}
