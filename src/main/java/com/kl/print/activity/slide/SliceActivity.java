/*
 * Hosts a web page for the current user and device, loaded from the configured server, and closes
 * itself when the page navigates to a URL whose second colon-separated piece is "close". The temp
 * flag links the two WebViewClient callbacks: it stays 1 until that close URL is seen, and only
 * while it is 1 does a load error show a toast and finish the activity. The WebChromeClient
 * mirrors load progress on web_progress.
 */
package com.kl.print.activity.slide;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.SharedPreferencesUtils;

public class SliceActivity extends BaseActivity {

    private WebView mWebView;
    private int temp = 1;
    private ProgressBar web_progress;
    private RelativeLayout mode_show_back;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_slice);

    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.print_webview);
        web_progress = findViewById(R.id.print_progress);
    }

    @Override
    public void initData() {
        String usercode = SharedPreferencesUtils.getString(ct, Constants.USERCODE, "");
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        web_progress.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许JavaScript执行
        webSettings.setAllowFileAccess(true);//设置可允许访问文件数据
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The _ parameter carries the current time so each load requests a distinct URL; id and
        // device come from the saved user code and device code.
        String url ="http://" + Constants.internet + ":" + Constants.port + "/api/user/config.do?id=" + usercode + "&device=" +
                code + "&_=" + System.currentTimeMillis();
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (temp == 1) {
                    Toast.makeText(ct, "打开界面失败，请稍后再试", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String client_url) {
                view.loadUrl(client_url);//使用当前WebView处理跳转
                String[] split = client_url.split(":");
                if (split.length != 0) {
                    if (split[1].equals("close")) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        SliceActivity.this.finish();
                        temp = 2;
                    }
                }
                return true;//true表示此事件在此处被处理
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a new navigation
                // brings the progress back.
                if (newProgress == 100) {
                    web_progress.setVisibility(View.GONE);
                } else {
                    web_progress.setVisibility(View.VISIBLE);
                    web_progress.setProgress(newProgress);
                }

            }
        });

    }

}
