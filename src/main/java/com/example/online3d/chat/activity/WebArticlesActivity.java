/*
 * Shows one news article in a WebView by filling a fixed HTML template with the title, date and
 * body taken from the launching Intent. The template is filled in setContentLayout, before setView
 * loads it, so setView relies on html already holding the finished page.
 */
package com.example.online3d.chat.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.utils.SystemUtil;

public class WebArticlesActivity extends ParentActivity {

    @BindView(R.id.webView)
    WebView webView;
    /**
     * Each placeholder, in braces or in Chinese, is a literal marker swapped out by the replace
     * chain in setContentLayout, so a marker's text must match it exactly.
     */
    private String html = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"></meta><style> img{width:{屏幕宽度-30}px !important;} body{padding-left:10px;padding-top:5px;padding-right:10px;padding-bottom:20px;}</style></head><body><h3>资讯标题</h3><p style=\"color:#999999;font-size:14px\">发布日期</p>资讯内容</body></html>";
    private String title;
    private String body;
    private String createdTime;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_web);
        body = getIntent().getStringExtra("body");
        title = getIntent().getStringExtra("title");
        createdTime = getIntent().getStringExtra("createdTime");
        // the page's px are dp, so the screen width is its pixels over the density
        float width = SystemUtil.getDisplayMetrics(this).widthPixels;
        float density = SystemUtil.getDisplayMetrics(this).density;
        LogUtil.e("" + (width / density - 30));
        // Example: 1080 pixels at density 3.0 gives 360 - 30 = 330.0, so images are capped at
        // 330.0px wide. Title and date are HTML-escaped, while the body goes in as markup.
        html = html.replace("{屏幕宽度-30}", "" + (width / density - 30))
                .replace("资讯标题", TextUtils.htmlEncode(title))
                .replace("发布日期", TextUtils.htmlEncode(createdTime))
                .replace("资讯内容", body);
    }

    @Override
    protected void setView() {
        et_search.setVisibility(View.INVISIBLE);
        tv_pageName.setText("资讯");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存:
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        // The loading dialog is dismissed after a fixed three seconds, whether or not the page has
        // finished loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelDialog();
            }
        }, 3000);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
