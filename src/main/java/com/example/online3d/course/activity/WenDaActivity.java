/*
 * Lists the topics of one course and links to a screen for posting a question or a topic. The
 * course id arrives in the "courseBeanId" extra and is passed to both the list request and the
 * posting screen. onResume empties the list and reloads it from offset 0, so a post made in
 * WenDaPublishActivity shows up once the user comes back. loadData sends offsetint together with a
 * fixed "1000" and appends whatever resources the reply carries.
 */
package com.example.online3d.course.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.WenDaAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.HuaTiListBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.CustomLoadMoreView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WenDaActivity extends ParentActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String courseBeanId;//课程id
    @BindView(R.id.img_wenda)
    ImageView imgWenda;
    @BindView(R.id.img_huati)
    ImageView imgHuati;
    private int offsetint = 0;
    private WenDaAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_wen_da);
        courseBeanId = getIntent().getStringExtra("courseBeanId");
    }

    @Override
    protected void setView() {
        tv_pageName.setText("话题");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WenDaAdapter(new ArrayList<>());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every time the screen returns to the front, the list is emptied in place and the adapter
        // is notified. This keeps addData from stacking a second copy of the earlier rows.
        offsetint = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();

    }

    public void loadData() {
        User user = AccountData.loadAccount(mContext);
        HttpRequest.getInstance().huatiList(user.getToken(), courseBeanId, "" + offsetint,"1000").enqueue(new Callback<HuaTiListBean>() {
            @Override
            public void onResponse(Call<HuaTiListBean> call, Response<HuaTiListBean> response) {
                cancelDialog();
                // loadMoreComplete runs for every reply, before the null checks, so the load-more
                // footer is released even when the body or its resources are missing.
                adapter.loadMoreComplete();
                // A missing body or a null resources list adds nothing and leaves the list empty
                // after the reset in onResume.
                if (response.body()!=null && response.body().getResources()!=null){
                    adapter.addData(response.body().getResources());
                }
            }

            @Override
            public void onFailure(Call<HuaTiListBean> call, Throwable throwable) {
                cancelDialog();
                adapter.loadMoreComplete();
            }
        });
    }

    @OnClick({R.id.img_header_back, R.id.img_wenda, R.id.img_huati})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.img_wenda:
                // type 0 opens the posting screen for a question and type 1 opens it for a topic.
                // Both pass the course id on.
                startActivity(new Intent(this, WenDaPublishActivity.class).putExtra("type",0).putExtra("courseBeanId",courseBeanId));
                break;
            case R.id.img_huati:
                startActivity(new Intent(this, WenDaPublishActivity.class).putExtra("type",1).putExtra("courseBeanId",courseBeanId));
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        offsetint += 10;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
