/*
 * Lets the user pick how many months of a membership to buy, optionally choose a coupon, and
 * create an Alipay order. The HuiYuanOrderInfo extra supplies the one-month price and the title.
 * The minus and plus buttons keep months between 1 and 12 and recompute totalPrice. A coupon code
 * comes back from HuiYuanOrderYouHuiActivity under request code 1000. Committing sends months,
 * totalPrice and any coupon code. The server either marks the order paid, which posts a success
 * event, or returns a payment URL that opens in HuiYuanAliPayWebActivity; this screen then
 * finishes.
 */
package com.example.online3d.mine.activity;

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
import com.example.online3d.bean.HuiYuanCreateOrder;
import com.example.online3d.bean.HuiYuanOrderInfo;
import com.example.online3d.bean.eventbean.HuiYuanPayResult;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EventManager;
import com.example.online3d.widget.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HuiYuanPayActivity extends ParentActivity {

    @BindView(R.id.btn_jian)
    Button btnJian;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.btn_jia)
    Button btnJia;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.img_selectAliPay)
    ImageView imgSelectAliPay;
    @BindView(R.id.ll_aliPay)
    LinearLayout llAliPay;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    @BindView(R.id.ll_youhui)
    LinearLayout llYouhui;

    /**
     * The number of months being bought, kept in 1..12 by the minus and plus cases.
     */
    private int months = 1;
    /**
     * The one-month price from the order info; totalPrice is always months times this value.
     */
    private double oneParice;
    private String buyType;
    private HuiYuanOrderInfo orderInfo;
    private double totalPrice;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_hui_yuan_pay);
        orderInfo = (HuiYuanOrderInfo) getIntent().getSerializableExtra("HuiYuanOrderInfo");
    }


    @Override
    protected void setView() {
        cancelDialog();
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        // The screen starts at one month, so the total shown first equals the unit price.
        oneParice = orderInfo.getTotalPrice();
        totalPrice = oneParice;
        buyType = orderInfo.getBuyType();
        // buyType picks the verb in the title: "new", "renew" or "upgrade". Any other value leaves
        // the page title untouched here.
        if ("new".equals(buyType)) {
            tv_pageName.setText("购买 " + orderInfo.getTitle());
        }
        if ("renew".equals(buyType)) {
            tv_pageName.setText("续费 " + orderInfo.getTitle());
        }
        if ("upgrade".equals(buyType)) {
            tv_pageName.setText("升级 " + orderInfo.getTitle());
        }
        tvTotal.setText("" + totalPrice);
        tvTotalPrice.setText("" + totalPrice);
    }


    @OnClick({R.id.img_header_back, R.id.btn_jian, R.id.btn_jia, R.id.btn_commit, R.id.ll_youhui, R.id.ll_aliPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_jian:
                // The count never goes below 1. For example, 3 months becomes 2, and with a unit
                // price of 30.0 the total becomes 60.0.
                months = months == 1 ? 1 : months - 1;
                totalPrice = months * oneParice;
                tvTotal.setText("￥" + totalPrice);
                tvTotalPrice.setText("￥" + totalPrice);
                tvMonth.setText(String.valueOf(months));
                break;
            case R.id.btn_jia:
                // The count never goes above 12. At 30.0 per month the total stays at 360.0
                // however many more taps follow.
                months = months == 12 ? 12 : months + 1;
                totalPrice = months * oneParice;
                tvTotal.setText("￥" + totalPrice);
                tvTotalPrice.setText("￥" + totalPrice);
                tvMonth.setText(String.valueOf(months));
                break;
            case R.id.btn_commit:
                huiYuanCreateOrder();
                break;
            case R.id.ll_youhui:
                // With an empty coupon list a toast is shown and the picker is not opened.
                if (orderInfo.getAvailableCoupons().size() == 0) {
                    ToastUtil.showToast("暂无可用优惠券");
                } else {
                    startActivityForResult(new Intent(mContext, HuiYuanOrderYouHuiActivity.class).putExtra("HuiYuanOrderInfo", orderInfo), 1000);

                }
                break;
        }
    }


    /**
     * Null until a coupon is picked, and sent as it stands with the order, so an order placed
     * without a pick passes null.
     */
    private String couponCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code together with RESULT_OK sets the code; cancelling the
        // picker keeps any earlier choice.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            couponCode = data.getStringExtra("couponCode");
        }
    }

    private void huiYuanCreateOrder() {
        User user = AccountData.loadAccount(mContext);
        // The arguments, in order, are: the token, type "vip", the order's target id, payment
        // "alipay", unit "month", months and total as strings, and the coupon code.
        HttpRequest.getInstance().huiYuanCreateOrder(user.getToken(), "vip", orderInfo.getTargetId(), "alipay", "month", "" + months, "" + totalPrice, couponCode)
                .enqueue(new Callback<HuiYuanCreateOrder>() {
                    @Override
                    public void onResponse(Call<HuiYuanCreateOrder> call, Response<HuiYuanCreateOrder> response) {
                        // Besides a present body with no error, the server must also report status
                        // "ok".
                        if (response.body() != null && response.body().getError() == null && response.body().getStatus().equals("ok")) {
                            if (response.body().isPaid()) {
                                HuiYuanPayResult result = new HuiYuanPayResult();
                                result.setSuccess(true);
                                EventManager.post(result);
                            } else {
                                startActivity(new Intent(mContext, HuiYuanAliPayWebActivity.class).putExtra("paymentHtml", response.body().getPayUrl()));
                            }
                            // The screen finishes in both branches, so it closes once the order is
                            // created.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<HuiYuanCreateOrder> call, Throwable t) {
                    }
                });
    }
}
