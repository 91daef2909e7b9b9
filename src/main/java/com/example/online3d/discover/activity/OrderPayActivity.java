/*
 * Shows an order confirmation screen for a course and pays for it. The screen is built from the
 * serialized GetPayOrderBean passed in the intent. The user can pick a coupon through
 * OrderYouHuiActivity. The chosen code is held in couponCode until the commit button is tapped.
 * Payment is two chained asynchronous calls: getOrderBean creates the order, and only a non-empty
 * order id from it triggers orderPayBean. A "paying" reply opens AliPayWebActivity with the reply
 * bean, while a "paid" reply posts a successful PayResultEvent.
 */
package com.example.online3d.discover.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.GetPayOrderBean;
import com.example.online3d.bean.OrderBean;
import com.example.online3d.bean.OrderPayBean;
import com.example.online3d.bean.eventbean.PayResultEvent;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 确认订单
 *
 * */
public class OrderPayActivity extends ParentActivity {
    @BindView(R.id.img_courseBg)
    ImageView imgCourseBg;
    @BindView(R.id.tv_courseName)
    TextView tvCourseName;
    @BindView(R.id.tv_coursePrice)
    TextView tvCoursePrice;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.img_selectAliPay)
    ImageView imgSelectAliPay;
    @BindView(R.id.ll_aliPay)
    LinearLayout llAliPay;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Read from the intent and used twice: passed to the coupon screen and sent when the order is
     * created.
     */
    private String courseBeanId;
    /**
     * The payment method sent by secondPayOrder; nothing in this class reassigns it.
     */
    private String payType = "alipay";
    /**
     * Stays null until a coupon is picked; a null value is passed as is to getOrderBean.
     */
    private String couponCode;

    private GetPayOrderBean payOrderBean;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_pay);
        // The bean must be present, because setView calls getOrderInfo() on it without a null
        // check.
        payOrderBean = (GetPayOrderBean) getIntent().getSerializableExtra("GetPayOrderBean");

        courseBeanId = getIntent().getStringExtra("courseBeanId");
    }

    @Override
    protected void setView() {
        cancelDialog();
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        tv_pageName.setText("确认订单");

        // Subtotal and total both show the raw price with a "￥" prefix; picking a coupon does not
        // change these labels.
        ImageLoadUtils.loadImageView(mContext,payOrderBean.getOrderInfo().getPicture(),imgCourseBg);
        tvCourseName.setText(payOrderBean.getOrderInfo().getTitle());
        tvCoursePrice.setText(payOrderBean.getOrderInfo().getPrice());
        tvTotal.setText("￥"+payOrderBean.getOrderInfo().getPrice());
        tvTotalPrice.setText("￥"+payOrderBean.getOrderInfo().getPrice());


    }

    @OnClick({R.id.img_header_back, R.id.tv_youhui, R.id.btn_commit, R.id.ll_aliPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.tv_youhui:
                Intent intent=new Intent(this,OrderYouHuiActivity.class);
                intent.putExtra("courseBeanId",courseBeanId);
                // Request code 1000 is what onActivityResult checks to recognise the coupon
                // screen's reply.
                startActivityForResult(intent,1000);
                break;
            case R.id.btn_commit:
                firstPayOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the coupon screen gives no RESULT_OK, so any earlier choice (or null) is
        // kept.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            couponCode = data.getStringExtra("couponCode");
        }
    }

    /**
     * Creates the order with the stored token, the course id, the type "course" and the current
     * coupon. On a failure, or on a reply with no id, it does nothing, so the screen simply stays
     * open.
     */
    private void firstPayOrder() {
        User user = AccountData.loadAccount(mContext);
        HttpRequest.getInstance().getOrderBean(user.getToken(), courseBeanId, "course", couponCode).enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                if (response.body() != null && !StringUtils.isEmpty(response.body().getId()))
                    //确订单后，再调用付款接口
                    secondPayOrder(user.getToken(), response.body().getId());
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {

            }
        });
    }

    private void secondPayOrder(String token, String id) {
        // Asks the server to pay the order id returned by firstPayOrder, using the same token.
        HttpRequest.getInstance().orderPayBean(token, id, "course", payType).enqueue(new Callback<OrderPayBean>() {
            @Override
            public void onResponse(Call<OrderPayBean> call, Response<OrderPayBean> response) {
                // A reply without payment HTML is ignored entirely, including the finish below.
                if (response.body() != null && !StringUtils.isEmpty(response.body().getPaymentHtml())) {
                    if (response.body().getStatus().equals("paying"))

                        startActivity(new Intent(mContext, AliPayWebActivity.class).putExtra("OrderPayBean", response.body()));
                    else if (response.body().getStatus().equals("paid")) {
                        PayResultEvent payResultEvent = new PayResultEvent();
                        payResultEvent.setSuccess(true);
                        EventManager.post(payResultEvent);

                    }
                    // Reached for any status once payment HTML is present, so an unexpected status
                    // also closes the screen with no event.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<OrderPayBean> call, Throwable t) {

            }
        });
    }
}
