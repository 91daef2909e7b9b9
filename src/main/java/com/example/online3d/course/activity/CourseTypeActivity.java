/*
 * Shows a paged list of courses for one course type and opens a course's detail screen when a row
 * is tapped. The type id and the page title come from the launching intent in setContentLayout,
 * which must run before setView reads pageName. setView builds the list and fires the first
 * loadData. onRefresh resets offset to 0 and onLoadMoreRequested raises it by 10, and both then
 * call loadData. In the loadData callback, the shared offset field decides whether the reply
 * replaces the rows or is appended to them.
 */
package com.example.online3d.course.activity;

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
import com.example.online3d.adapters.SearchCourseAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.SearchCourseBean;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.ListViewDecoration;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseTypeActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both are read from the "pageName" and "typeId" extras, so either is null when the caller did
     * not supply it.
     */
    private String pageName,typeId;
    /**
     * Sent to the server as a decimal string. It is only ever set to 0 or raised by 10, so it runs
     * 0, 10, 20 and so on.
     */
    private int offset = 0;
    private SearchCourseAdapter searchCourseAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_course);
        pageName = getIntent().getStringExtra("pageName");
        typeId = getIntent().getStringExtra("typeId");
    }

    @Override
    protected void setView() {
        // The shared header keeps only its back button and title, because this list is filtered by
        // typeId rather than by typed text.
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        et_search.setVisibility(View.GONE);
        tv_pageName.setText(pageName);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        searchCourseAdapter = new SearchCourseAdapter(R.layout.item_list_course, new ArrayList<>(), mContext);
        searchCourseAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Binding load-more to recyclerView lets the adapter call onLoadMoreRequested when the
        // user scrolls to the end of the list.
        searchCourseAdapter.setOnLoadMoreListener(this, recyclerView);
        searchCourseAdapter.setEnableLoadMore(true);
        searchCourseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(searchCourseAdapter);
        // The first page is requested with offset 0, so its reply takes the replace branch.
        loadData();
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
        }
    }

    private void loadData() {
        // offset is read again when the reply arrives, not when the request is sent. A refresh or
        // load-more made in between therefore changes how this reply is merged.
        HttpRequest.getInstance().getTypeCourseList(typeId, offset + "").enqueue(new Callback<SearchCourseBean>() {
            @Override
            public void onResponse(Call<SearchCourseBean> call, Response<SearchCourseBean> response) {
                try {
                    LogUtil.e(response.toString());
                    // The dialog, the spinner and the swipe gesture (turned off in
                    // onLoadMoreRequested) are all restored before the body is read, so they
                    // recover even if reading it throws.
                    cancelDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    List<SearchCourseBean.DataBean> data = response.body().getData();
                    // An offset of 0 means a first load or a refresh, so the old rows are dropped
                    // (and load-more opened again) before the new ones are added. Later pages are
                    // appended.
                    if (offset==0){
                        searchCourseAdapter.setNewData(new ArrayList<>());
                    }
                    if (data != null && data.size() > 0) {
                        searchCourseAdapter.addData(data);
                    }
                    // A full page of 10 may have more after it, so load-more goes on; a shorter
                    // one is the last, and load-more ends as after a failure.
                    if (data != null && data.size() >= 10) {
                        searchCourseAdapter.loadMoreComplete();
                    } else {
                        searchCourseAdapter.loadMoreEnd(true);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<SearchCourseBean> call, Throwable t) {
                try {
                    cancelDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    searchCourseAdapter.loadMoreEnd(true);
                    ToastUtil.showToast(R.string.loadDataFail);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Returns to the first page. The rows already shown stay visible until the reply arrives
        // and clears them.
        offset = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // With no rows shown there is no page to follow, so no request is made and offset stays at
        // 0.
        if (searchCourseAdapter.getData().size() == 0) return;
        // For example, after a first full page of 10 rows, offset goes from 0 to 10 and the reply
        // is appended after those rows.
        offset += 10;
        loadData();
        // Swipe-to-refresh stays off while the next page loads, so a refresh cannot reset offset
        // mid-request. Both callbacks turn it back on.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's own data list. The course id is passed under the
        // "courseBean" key.
        SearchCourseBean.DataBean dataBean = searchCourseAdapter.getData().get(position);
        startActivity(new Intent(this, CourseDetailActivity.class).putExtra("courseBean", dataBean.getId()));
    }
}
