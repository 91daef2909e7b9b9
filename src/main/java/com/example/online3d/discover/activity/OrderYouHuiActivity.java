/*
 * Lists the coupons available for one course and returns the tapped coupon's code to the caller.
 * setView installs an empty adapter and then calls loadData. loadData fetches coupons with the
 * stored token, the course id from the intent and the type "course", and appends them. Backing out
 * sets no result, so the caller keeps its previous coupon.
 */
package com.example.online3d.discover.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.OrderYouHuiListAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.OrderYouHuiBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.widget.ListViewDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 优惠卷选择界面
 *
 * */
public class OrderYouHuiActivity extends ParentActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String courseBeanId;
    /**
     * Starts empty; loadData is the only place that fills it, and onItemClick reads from it by
     * position.
     */
    private OrderYouHuiListAdapter adapter;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_you_hui);

        courseBeanId = getIntent().getStringExtra("courseBeanId");
    }

    @Override
    protected void setView() {
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        tv_pageName.setText("优惠券");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        // The list starts empty, so nothing can be tapped before the reply arrives.
        adapter=new OrderYouHuiListAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        User user = AccountData.loadAccount(mContext);
        // Both callbacks close the loading dialog, so a failed request leaves an empty list rather
        // than a spinner.
        HttpRequest.getInstance().getYouHui(user.getToken(),courseBeanId,"course").enqueue(new Callback<OrderYouHuiBean>() {
            @Override
            public void onResponse(Call<OrderYouHuiBean> call, Response<OrderYouHuiBean> response) {
                cancelDialog();
                if (response.body() != null) {
                    LogUtil.e(response.body().toString());
                    // A reply whose coupon list is null leaves the list empty.
                    if (response.body().getAvailableCoupons() != null) {
                        adapter.addData(response.body().getAvailableCoupons());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderYouHuiBean> call, Throwable t) {
                cancelDialog();
            }
        });
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        // Finishing without setResult means the caller's check for RESULT_OK fails and couponCode
        // is unchanged.
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped coupon's code goes back to OrderPayActivity, which sends it with the order.
        setResult(RESULT_OK, new Intent().putExtra("couponCode", this.adapter.getData().get(position).getCode()));
        finish();
    }
}
