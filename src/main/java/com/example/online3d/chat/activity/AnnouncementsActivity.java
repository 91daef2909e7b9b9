/*
 * Shows announcements in a pull-to-refresh list that pages by offset. setView builds an empty
 * adapter and requests the first page. A pull resets offset to 0, and reaching the list end
 * advances offset by 10. Both paths go through loadData, which clears or appends rows and sets the
 * footer state.
 */
package com.example.online3d.chat.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.AnnouncementsAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.AnnouncementsBean;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.ListViewDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementsActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private AnnouncementsAdapter adapter;

    @Override
    protected void setContentLayout() {
        // Reuses the activity_my_collect layout, which must contain views with the recyclerView
        // and swipeRefreshLayout ids bound above.
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("网校公告");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(4));
        // The adapter starts empty; every row comes from loadData responses.
        adapter = new AnnouncementsAdapter(new ArrayList<>());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls onLoadMoreRequested when the user scrolls to the end of recyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Start index of the next page. It is 0 for the first page and grows by 10 per load-more, so
     * the third page asks for "20".
     */
    private int offset = 0;

    private void loadData() {
        Call<AnnouncementsBean> call = HttpRequest.getInstance().getAnnouncements("" + offset);
        call.enqueue(new Callback<AnnouncementsBean>() {
            @Override
            public void onResponse(Call<AnnouncementsBean> call, Response<AnnouncementsBean> response) {
                // Every response ends the dialog, the load-more footer and the pull indicator
                // first, so none of them stays spinning whatever the result.
                cancelDialog();
                adapter.loadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
                // A missing body or a null data list marks the footer as failed, and the rows
                // already shown stay in place.
                if (response.body() != null && response.body().getData() != null) {
                    // the first page replaces the list, later pages append
                    if (offset == 0) {
                        adapter.getData().clear();
                    }
                    adapter.addData(response.body().getData());
                    // a page shorter than 10 is the last one
                    if (response.body().getData().size() < 10) {
                        // For example, a first page of 10 rows keeps paging on. If the next
                        // request at offset 10 returns 7 rows, the list holds 17 rows and the
                        // footer shows that the end was reached.
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<AnnouncementsBean> call, Throwable t) {
                cancelDialog();
                // A network or parse error leaves the current rows and offset as they are and only
                // marks the footer as failed.
                adapter.loadMoreFail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response clear the old rows instead of appending to them.
        offset = 0;
        loadData();
    }

    /**
     * Advances and fetches only while the list holds rows; an empty list asks for no next page.
     */
    @Override
    public void onLoadMoreRequested() {
        if (adapter.getData().size() != 0) {
            offset += 10;
            loadData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
