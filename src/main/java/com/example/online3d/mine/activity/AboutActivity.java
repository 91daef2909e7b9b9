/*
 * Shows an about page with the app's version and two actions: placing a phone call, and opening a
 * fixed site address in WebActivity. The call is gated by the CALL_PHONE runtime permission
 * through AboutActivityPermissionsDispatcher. The dispatcher runs startCall at once when the
 * permission is held; otherwise it asks for the permission, and the answer comes back through
 * onRequestPermissionsResult.
 */
package com.example.online3d.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.discover.activity.WebActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 关于我们
 */
@RuntimePermissions
public class AboutActivity extends ParentActivity {

    @BindView(R.id.tv_version)
    TextView mTvVersion;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("关于我们");
        // The search box is INVISIBLE rather than GONE, so it still takes its space in the header.
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);

        try {
            PackageManager packageManager = getPackageManager();
            // Flag 0 asks for no extra package data, since only versionName is read and shown
            // after an Android prefix. If the lookup fails, the trace is printed and the label
            // keeps its layout text.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            mTvVersion.setText("Android "+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    @OnClick({R.id.img_header_back, R.id.ll_phone, R.id.ll_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.ll_phone:
                // Goes through the dispatcher so that the call starts only once CALL_PHONE is
                // held.
                AboutActivityPermissionsDispatcher.startCallWithCheck(this);
                break;
            case R.id.ll_web:
                startActivity(new Intent(this, WebActivity.class).putExtra("webViewUrl", "http://www.company.example"));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets the call start after the user grants the permission.
        AboutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void startCall() {
        // ACTION_CALL dials straight away, which is why the permission is needed; the lint warning
        // is suppressed because the dispatcher does the check.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intent.setData(data);
        startActivity(intent);
    }
}
