/*
 * Shows the payment page whose address arrives in the "paymentHtml" extra and checks every
 * navigation for the end of payment. A navigation to one specific callback URL posts a successful
 * HuiYuanPayResult, which makes HuiYuanActivity reload, and closes the screen. A navigation into
 * the school site closes the screen without posting.
 */
package com.example.online3d.mine.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.eventbean.HuiYuanPayResult;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.LogUtil;

public class HuiYuanAliPayWebActivity extends ParentActivity {


    @BindView(R.id.webView)
    WebView webView;
    private String paymentHtml;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ali_pay_web);
        // This is read here because setView, which loads the address, runs after setContentLayout.
        paymentHtml = getIntent().getStringExtra("paymentHtml");
    }


    @Override
    protected void setView() {
        cancelDialog();
        webView.loadUrl(paymentHtml);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            // 访问url路由控制，这个方法里控制加载哪些页面  或者跳转到自己想要的界面
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.e("页面跳转事件：" + url);
                if ("objc://alipayCallback?1".equals(url)) {
                    HuiYuanPayResult result = new HuiYuanPayResult();
                    result.setSuccess(true);
                    EventManager.post(result);
                    finish();
                } else if (url.contains("http://www.school-site.example/")) {
                    finish();
                }
                // Every URL, including those that finish the activity, is still loaded into this
                // WebView, and returning true keeps navigation inside it.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The body is empty, so the back key does not leave the payment page; only the navigation
     * checks above finish it.
     */
    @Override
    public void onBackPressed() {
    }
}
