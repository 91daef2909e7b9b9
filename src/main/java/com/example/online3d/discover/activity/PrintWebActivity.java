/*
 * Hosts a JavaScript-enabled WebView with two tabs: a home page that includes the user's id and a
 * model library list. A header button opens EsptouchDemoActivity. Tapping a tab recolours both
 * labels, loads the matching page and shows the loading dialog. The dialog is closed on a fixed
 * timer rather than when the page finishes loading.
 */
package com.example.online3d.discover.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.espressif.iot.esptouch.demo_activity.EsptouchDemoActivity;
import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;

/*
* 模型库
* */
public class PrintWebActivity extends ParentActivity{
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_zhuye)
    TextView tvZhuye;
    @BindView(R.id.tv_moxingku)
    TextView tvMoxingku;
    /**
     * Loaded in setView; both loads of the home page read its id.
     */
    private User user;
    /**
     * The user's id is appended directly to the end of this string, with no separator added.
     */
    private String homePageUrl="http://models.example/cloud/app/demo?uid=3DPEdu";
    private String modelLibraryUrl="http://models.example/cloud/app/list/latest";
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_webprint);
    }

    @Override
    protected void setView() {
        user = AccountData.loadAccount(mContext);
        et_search.setVisibility(View.INVISIBLE);
        tv_pageName.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.VISIBLE);
        img_rightImg2.setImageResource(R.mipmap.settingwifi);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // The page address is this string followed by the id.
        webView.loadUrl(homePageUrl+user.user.getId(),null);
        // The dialog closes 3000 ms later, whether or not the page has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelDialog();
            }
        },3000);
    }

    /**
     * Two onViewClicked overloads coexist; ButterKnife binds each one by its own view ids.
     */
    @OnClick({ R.id.img_header_back})
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.img_header_rightImg2, R.id.tv_moxingku,R.id.tv_zhuye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_rightImg2://连接Wifi
                startActivity(new Intent(PrintWebActivity.this, EsptouchDemoActivity.class));
                break;
            case R.id.tv_zhuye://首页
                // The selected tab is white and the other grey, so the two calls must stay paired.
                tvZhuye.setTextColor(Color.WHITE);
                tvMoxingku.setTextColor(getResources().getColor(R.color.color_d4d4d4));
                webView.loadUrl(homePageUrl+user.user.getId(),null);
                showDialog();
                // Tab switches use a shorter 2200 ms timer before closing the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelDialog();
                    }
                },2200);
                break;
            case R.id.tv_moxingku://模型库
                tvMoxingku.setTextColor(Color.WHITE);
                tvZhuye.setTextColor(getResources().getColor(R.color.color_d4d4d4));
                webView.loadUrl(modelLibraryUrl,null);
                showDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelDialog();
                    }
                },2200);
                break;
        }
    }
}
