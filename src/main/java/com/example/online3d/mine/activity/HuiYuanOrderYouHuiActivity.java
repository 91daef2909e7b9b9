/*
 * Lists the available coupons of the HuiYuanOrderInfo passed in by HuiYuanPayActivity and returns
 * the code of the tapped coupon. The list is read in setContentLayout and handed to the adapter in
 * setView. A tap sets RESULT_OK with a "couponCode" extra and finishes the screen. The back view
 * finishes it with no result.
 */
package com.example.online3d.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.HuiYuanOrderYouHuiListAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.HuiYuanOrderInfo;
import com.example.online3d.widget.ListViewDecoration;

import java.util.List;

/**
 * 优惠券
 */
public class HuiYuanOrderYouHuiActivity extends ParentActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<HuiYuanOrderInfo.Coupons> availableCoupons;
    private HuiYuanOrderYouHuiListAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_you_hui);
        HuiYuanOrderInfo orderInfo = (HuiYuanOrderInfo) getIntent().getSerializableExtra("HuiYuanOrderInfo");
        // This is the same list that HuiYuanPayActivity checks for at least one entry before it
        // opens this screen.
        availableCoupons = orderInfo.getAvailableCoupons();
    }

    @Override
    protected void setView() {
        cancelDialog();
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        tv_pageName.setText("优惠券");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        adapter = new HuiYuanOrderYouHuiListAdapter(availableCoupons);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The coupon is read through the adapter field, not the parameter of the same name.
        // position indexes that adapter's data list, which holds availableCoupons.
        setResult(RESULT_OK, new Intent().putExtra("couponCode", this.adapter.getData().get(position).getCode()));
        finish();
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }
}
