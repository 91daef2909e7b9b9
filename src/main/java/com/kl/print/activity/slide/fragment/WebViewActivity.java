/*
 * Loads the model's page from Constants.Mode_SHOW_IP, with the id as a query parameter, inside
 * this activity's WebView.
 */
package com.kl.print.activity.slide.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.Constants;

/**
 * Shows the 3D view page of the model whose id comes as "strId".
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.print_web_view);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // JavaScript is enabled, and a plain WebViewClient keeps link navigation inside the
        // WebView instead of handing it to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing extra is concatenated as the text "null", giving "?id=null".
        webView.loadUrl(Constants.Mode_SHOW_IP + "?id=" + getIntent().getStringExtra("strId"));
    }
}
