/*
 * Shows the signed-in user's membership status and the monthly price of three membership tiers.
 * loadData fetches these from the server, and setViewData writes them to the views. The fetched
 * HuiYuanStatus is kept in huiYuanStatus. The tier buttons call getOrderInfo, which does nothing
 * until a successful load has set that field. A usable order-info response opens
 * HuiYuanPayActivity with the order info as an extra. A successful HuiYuanPayResult event, handled
 * on the main thread, runs loadData again so the screen reflects the new status.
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
import com.example.online3d.bean.HuiYuanOrderInfo;
import com.example.online3d.bean.HuiYuanStatus;
import com.example.online3d.bean.eventbean.HuiYuanPayResult;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.DateUtils;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HuiYuanActivity extends ParentActivity {

    @BindView(R.id.img_userIcon)
    ImageView imgUserIcon;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.img_huiyuan)
    ImageView imgHuiyuan;
    @BindView(R.id.tv_huiyuanType)
    TextView tvHuiyuanType;
    @BindView(R.id.tv_timeLength)
    TextView tvTimeLength;
    @BindView(R.id.tv_zuanshiPrice)
    TextView tvZuanshiPrice;
    @BindView(R.id.btn_startZuanshi)
    Button btnStartZuanshi;
    @BindView(R.id.tv_huangPrice)
    TextView tvHuangPrice;
    @BindView(R.id.btn_startHuangjin)
    Button btnStartHuangjin;
    @BindView(R.id.tv_baiPrice)
    TextView tvBaiPrice;
    @BindView(R.id.btn_startBaiyin)
    Button btnStartBaiyin;
    @BindView(R.id.ll_ziyuan)
    LinearLayout llZiyuan;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZhekou;
    @BindView(R.id.ll_zixun)
    LinearLayout llZixun;
    @BindView(R.id.ll_youhui)
    LinearLayout llYouhui;
    @BindView(R.id.ll_xuexika)
    LinearLayout llXuexika;
    @BindView(R.id.ll_kecheng)
    LinearLayout llKecheng;
    /**
     * Holds the last usable status response and stays null until setViewData runs; getOrderInfo
     * sends no request while it is null.
     */
    private HuiYuanStatus huiYuanStatus = null;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_hui_yuan);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("会员中心");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        // Status is requested as soon as the view is set up; both callbacks call cancelDialog
        // whether or not data arrives.
        loadData();

    }

    /**
     * 获取会员状态
     */
    private void loadData() {
        // The request is keyed by the stored account's token and the user id.
        User user = AccountData.loadAccount(mContext);
        HttpRequest.getInstance().getSchoolVipList(user.getToken(), user.user.getId()).enqueue(new Callback<HuiYuanStatus>() {
            @Override
            public void onResponse(Call<HuiYuanStatus> call, Response<HuiYuanStatus> response) {
                cancelDialog();
                // Views change only when the body exists and carries no error; otherwise the
                // screen keeps its current text.
                if (response.body() != null && response.body().getError() == null) {
                    setViewData(response.body());
                }
            }

            @Override
            public void onFailure(Call<HuiYuanStatus> call, Throwable throwable) {
                cancelDialog();
            }
        });
    }

    /**
     * 设置会员信息
     */
    private void setViewData(HuiYuanStatus body) {
        // An exception while reading the nested fields stops the update there: views set before it
        // keep their new values, and later ones are left as they were.
        try {
            huiYuanStatus = body;
            tvUserName.setText(body.getUser().getNickname());
            ImageLoadUtils.loadCircularImageView(mContext, body.getUser().getMediumAvatar(), imgUserIcon);
            // The tier name and expiry are shown only when the user has a vip entry with a
            // non-empty name.
            if (body.getUser().getVip() != null && !StringUtils.isEmpty(body.getUser().getVip().getVipName())) {
                tvHuiyuanType.setText(body.getUser().getVip().getVipName());
                // Three zeros are appended as text before formatting, so a deadline of 12345
                // reaches getYMDTime as "12345000".
                tvTimeLength.setText("有效期： " + DateUtils.getYMDTime(body.getUser().getVip().getVipDeadLine() + "000"));
                // The button of the tier whose name matches the current vip name is relabelled
                // "续费". The other buttons keep the text from the layout.
                if (body.getUser().getVip().getVipName().equals("钻石会员")) {
                    btnStartZuanshi.setText("续费");
                }
                if (body.getUser().getVip().getVipName().equals("黄金会员")) {
                    btnStartHuangjin.setText("续费");
                }
                if (body.getUser().getVip().getVipName().equals("白银会员")) {
                    btnStartBaiyin.setText("续费");
                }
            }

            // Each tier's monthly price goes to the price view whose tier name matches exactly.
            // Tiers with other names are ignored, and a later duplicate name overwrites an earlier
            // one.
            List<HuiYuanStatus.VipsBean> vips = body.getVips();
            for (HuiYuanStatus.VipsBean vip : vips) {
                if (vip.getName().equals("钻石会员")) {
                    tvZuanshiPrice.setText(vip.getMonthPrice());
                }
                if (vip.getName().equals("黄金会员")) {
                    tvHuangPrice.setText(vip.getMonthPrice());
                }
                if (vip.getName().equals("白银会员")) {
                    tvBaiPrice.setText(vip.getMonthPrice());
                }
            }

        } catch (Exception e) {

        }
    }

    @OnClick({R.id.img_header_back, R.id.btn_startBaiyin, R.id.btn_startHuangjin,
            R.id.btn_startZuanshi, R.id.ll_youhui, R.id.ll_kecheng,
            R.id.ll_ziyuan, R.id.ll_zhekou, R.id.ll_xuexika, R.id.ll_zixun
    })
    public void onViewClicked(View view) {
        // Only the back view and the three tier buttons have cases; the other bound views reach
        // this method but do nothing.
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_startBaiyin:
                // btn_startBaiyin sends tier id "3", btn_startHuangjin sends "2" and
                // btn_startZuanshi sends "1".
                getOrderInfo("3");
                break;
            case R.id.btn_startHuangjin:
                getOrderInfo("2");
                break;
            case R.id.btn_startZuanshi:
                getOrderInfo("1");
                break;
        }
    }

    private void getOrderInfo(String id) {
        if (huiYuanStatus != null) {
            User user = AccountData.loadAccount(mContext);
            // Requests the order details with type "vip" and the tier id. A usable body is passed
            // whole as the "HuiYuanOrderInfo" extra that HuiYuanPayActivity reads. A failure or an
            // error body leaves this screen unchanged.
            HttpRequest.getInstance().huiYuanOrderInfo(user.getToken(), "vip", id).enqueue(new Callback<HuiYuanOrderInfo>() {
                @Override
                public void onResponse(Call<HuiYuanOrderInfo> call, Response<HuiYuanOrderInfo> response) {
                    if (response.body() != null && response.body().getError() == null) {
                        startActivity(new Intent(mContext, HuiYuanPayActivity.class).putExtra("HuiYuanOrderInfo", response.body()));
                    }
                }

                @Override
                public void onFailure(Call<HuiYuanOrderInfo> call, Throwable throwable) {
                }
            });
        }
    }

    /**
     * HuiYuanPayActivity posts this event when an order is already paid, and
     * HuiYuanAliPayWebActivity posts it on its success callback; only a success result reloads the
     * status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(HuiYuanPayResult result) {
        if (result.isSuccess()) {
            loadData();
        }
    }
}
