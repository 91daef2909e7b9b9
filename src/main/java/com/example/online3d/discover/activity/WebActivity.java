/*
 * Opens the URL passed as "webViewUrl" in a JavaScript-enabled WebView titled with "webViewName".
 * One fixed chat URL gets three cookies set before it loads; any other URL gets caching turned off
 * instead. The loading dialog closes after 3000 ms.
 */
package com.example.online3d.discover.activity;

import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;

/*
*web网页
* */
public class WebActivity extends ParentActivity {


    @BindView(R.id.webView)
    WebView webView;
    private String webViewUrl;
    /**
     * Replaced by the intent extra, which becomes null if the extra is missing.
     */
    private String webViewName="";
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_web);

        webViewUrl = getIntent().getStringExtra("webViewUrl");
        webViewName = getIntent().getStringExtra("webViewName");
    }

    @Override
    protected void setView() {
        et_search.setVisibility(View.INVISIBLE);
        tv_pageName.setText(webViewName);
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);

        // This is an exact string match, and webViewUrl must be non-null because equals is called
        // on it.
        if (webViewUrl.equals("http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID")) {
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = "H_WISE_SIDS=100805_119956_103569_120161_120010_119299_119023_118881_118874_118843_118818_118788_117501_107316_119044_118971_119001_117235_119771_117429_120230_119596_118967_117559_120074_119963_119946_119213_119876_119322_116408_119208_110085";
            // The cookies are set before loadUrl, so the first request to that URL already carries
            // them.
            cookieManager.setCookie(webViewUrl, CookieStr);
            CookieStr = "BAIDUID=YOUR_BAIDUID";
            cookieManager.setCookie(webViewUrl, CookieStr);
            cookieManager.setCookie(webViewUrl, "FG=1");
        } else {
            // Only pages other than the chat URL skip the cache.
            WebSettings localWebSettings = webView.getSettings();
            localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        }

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webViewUrl);
        // The dialog closes after a fixed 3000 ms, not when the page finishes loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelDialog();
            }
        },3000);
    }

    @OnClick({R.id.img_header_back})
    public void onViewClicked() {
        finish();
    }
}
