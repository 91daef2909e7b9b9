/*
 * Shows the service-account list. setView sets up the shared title bar, builds the recycler with
 * an empty adapter and then calls loadData. loadData fetches the entries for the stored account's
 * token and appends them when the response arrives. Tapping a row opens a screen chosen purely by
 * its position, so the order of entries the server returns decides where each row leads.
 */
package com.example.online3d.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.FuwuhaoAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.FuwuhaoBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.ListViewDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuWuHaoActivity extends ParentActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FuwuhaoAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fu_wu_hao);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("服务号");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListViewDecoration(4));
        // Starts empty; rows only appear once loadData's callback appends the response body.
        adapter = new FuwuhaoAdapter(new ArrayList<>(), mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // The request is authorised with the token of the account saved on the device.
        User user = AccountData.loadAccount(mContext);
        HttpRequest.getInstance().getFuwuhao(user.getToken()).enqueue(new Callback<List<FuwuhaoBean>>() {
            @Override
            public void onResponse(Call<List<FuwuhaoBean>> call, Response<List<FuwuhaoBean>> response) {
                // A response without a body adds nothing, but the loading dialog is still
                // dismissed below, as it is on failure.
                if (response.body() != null) {
                    adapter.addData(response.body());
                }
                cancelDialog();
            }

            @Override
            public void onFailure(Call<List<FuwuhaoBean>> call, Throwable t) {
                cancelDialog();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 opens announcements and position 1 articles; any other position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(mContext, AnnouncementsActivity.class));
                break;
            case 1:
                startActivity(new Intent(mContext, ArticlesActivity.class));
                break;
        }
    }

}
