/*
 * Shows the user agreement in a WebView: setContentLayout sets the web layout, setView titles the
 * page, hides the header's search box and right-hand controls, and loads the agreement, and the
 * header back button closes the activity.
 */
package com.example.online3d.mine.fragment.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;

/**
 * 用户协议: the agreement page on the school site (school.url).
 */
public class RegisterHtmlActivity extends ParentActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("用户协议");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        // Without a WebViewClient, a link followed inside the page would be handed to an outside
        // browser; with the default client the WebView loads it itself.
        webView.setWebViewClient(new WebViewClient());
        // The base address comes from the school.url system property, with a fallback, and
        // page/agreement is appended directly, so the base must end with a slash.
        webView.loadUrl(System.getProperty("school.url", "https://www.school.example/") + "page/agreement");
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }
}
