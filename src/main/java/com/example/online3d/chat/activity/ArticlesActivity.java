/*
 * Shows articles in a pull-to-refresh list that pages by offset, fetched with the saved user's
 * token. setView starts with an empty adapter and loads offset 0. Pull and load-more change offset
 * and call loadData, which fills the adapter. Tapping a row opens WebArticlesActivity with that
 * article's body, title and shortened creation time.
 */
package com.example.online3d.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.ArticlesAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.ArticlesBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.ListViewDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlesActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ArticlesAdapter adapter;

    @Override
    protected void setContentLayout() {
        // Shares the activity_my_collect layout, which must contain views with the recyclerView
        // and swipeRefreshLayout ids.
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("资讯");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(4));
        // Starts empty; rows are added only from loadData responses.
        adapter = new ArticlesAdapter(mContext,new ArrayList<>());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * First row index of the next request: 0, then 10, 20 and so on as load-more fires.
     */
    private int offset = 0;

    private void loadData() {
        // The account is read again on every request, so each page is sent with the token stored
        // at that moment, together with the offset as text.
        User user = AccountData.loadAccount(mContext);
        Call<ArticlesBean> call = HttpRequest.getInstance().getArticles(user.getToken(), "" + offset);
        call.enqueue(new Callback<ArticlesBean>() {
            @Override
            public void onResponse(Call<ArticlesBean> call, Response<ArticlesBean> response) {
                // The dialog, the footer spinner and the pull indicator are all stopped before the
                // body is checked, so each outcome leaves the UI idle.
                cancelDialog();
                adapter.loadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
                // A null body or a null resources list counts as a failed load; rows already shown
                // are kept.
                if (response.body() != null && response.body().getResources() != null) {
                    // the first page replaces the list, later pages append
                    if (offset == 0) {
                        adapter.getData().clear();
                    }
                    adapter.addData(response.body().getResources());
                    // a page shorter than 10 is the last one
                    if (response.body().getResources().size() < 10) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<ArticlesBean> call, Throwable t) {
                cancelDialog();
                // On a transport error the offset is left unchanged and the footer shows the
                // failure.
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
        // Back to the first page, so the response replaces the list rather than extending it.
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
       // The field is used rather than the adapter parameter because the field's type gives typed
       // access to the article rows at the same position.
       ArticlesBean.ResourcesBean resourcesBean = this.adapter.getData().get(position);
        String body = resourcesBean.getBody();
        String title = resourcesBean.getTitle();
        // Keeps the first ten characters of createdTime. The value must be non-null and at least
        // ten characters long, or this line throws before the new screen starts.
        String createdTime = resourcesBean.getCreatedTime().substring(0,10);
        // Passes the three values as extras under the keys "body", "title" and "createdTime".
        startActivity(new Intent(mContext,WebArticlesActivity.class).putExtra("body",body).putExtra("title",title).putExtra("createdTime",createdTime));

    }
}
