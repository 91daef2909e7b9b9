/*
 * Shows the payment HTML carried in the intent's OrderPayBean in a WebView and watches its
 * navigations to find when payment ends. An exact match on the callback URL posts a successful
 * PayResultEvent and closes the screen. A URL containing the course site's address closes it
 * without an event. The back key is disabled, so these two cases are the only ways the screen
 * closes.
 */
package com.example.online3d.discover.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.OrderPayBean;
import com.example.online3d.bean.eventbean.PayResultEvent;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.LogUtil;

/**
 * 支付宝充值网页
 */
public class AliPayWebActivity extends ParentActivity {

    @BindView(R.id.webView)
    WebView webView;
    private OrderPayBean payBean;
    private String paymentHtml;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ali_pay_web);
        // The intent must carry an OrderPayBean under "OrderPayBean"; without it the next line
        // throws.
        payBean = (OrderPayBean) getIntent().getSerializableExtra("OrderPayBean");
        paymentHtml = payBean.getPaymentHtml();
    }

    @Override
    protected void setView() {
        cancelDialog();
        webView.loadDataWithBaseURL(null, paymentHtml, "text/html", "utf-8", null);
        //调整到适应webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        /**用来使webview上的输入框获得焦点，这样，输入法就可以正常使用**/
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from handling the navigation itself; the URL is
                // still loaded explicitly below, even after finish().
                LogUtil.e("页面跳转事件：" + url);
                if ("objc://alipayCallback?1".equals(url)) {
                    PayResultEvent payEvent = new PayResultEvent();
                    payEvent.setSuccess(true);
                    EventManager.post(payEvent);
                    finish();
                } else if (url.contains("http://course-site.example/")) {
                    finish();
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        //屏蔽系统的回退键
    }

}
