/*
 * Lists course teachers in a pull-to-refresh RecyclerView and opens a detail screen for the tapped
 * one. setContentLayout reads the pageName and typeId extras, and setView wires the adapter and
 * starts the first load. Refresh and load-more both repeat the same unpaged request and are told
 * apart only by offset. Every reply or failure stops the spinner, re-enables pull-to-refresh and
 * ends load-more.
 */
package com.example.online3d.discover.activity;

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
import com.example.online3d.adapters.CourseTeachersAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.CourseTeacherBean;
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

/**
 * 教授列表
 */
public class CourseTeachersActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Its data list is the only copy of the rows. Clicks index into it, and load-more checks
     * whether it is empty.
     */
    private CourseTeachersAdapter teachersAdapter;
    private String pageName;
    private String typeId;

    /**
     * Grows by 10 on each load-more (0, 10, 20…) and resets to 0 on refresh. getCourseTeachers
     * takes no offset, so offset only tells a first load or refresh from a load-more.
     */
    private int offset = 0;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_course_teachers);
        // The extras are read before setView runs, so the title is available when the header is
        // filled in.
        pageName = getIntent().getStringExtra("pageName");
        typeId = getIntent().getStringExtra("typeId");
    }

    @Override
    protected void setView() {
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        et_search.setVisibility(View.GONE);
        tv_pageName.setText(pageName);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is built with the value 4 and separates the rows.
        recyclerView.addItemDecoration(new ListViewDecoration(4));
        teachersAdapter = new CourseTeachersAdapter(new ArrayList<CourseTeacherBean>());
        teachersAdapter.setLoadMoreView(new CustomLoadMoreView());
        teachersAdapter.setOnLoadMoreListener(this, recyclerView);
        teachersAdapter.setEnableLoadMore(true);
        teachersAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(teachersAdapter);
        loadData();
    }


    private void loadData() {
        // The request takes no page or offset, so every call returns the same list.
        HttpRequest.getInstance().getCourseTeachers()
                .enqueue(new Callback<List<CourseTeacherBean>>() {
                    @Override
                    public void onResponse(Call<List<CourseTeacherBean>> call, Response<List<CourseTeacherBean>> response) {
                        LogUtil.e(response.toString());
                        cancelDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        // Ends load-more with its footer hidden after every reply, including a
                        // refresh.
                        teachersAdapter.loadMoreEnd(true);
                        List<CourseTeacherBean> data = response.body();
                        // The first load or a refresh replaces the rows. A load-more response, or an
                        // error reply without a body, leaves the list as it is.
                        if (offset == 0 && data != null) {
                            // Clears and refills the list, so a refresh that returns 5 teachers
                            // shows exactly those 5 rather than appending them.
                            teachersAdapter.getData().clear();
                            teachersAdapter.addData(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CourseTeacherBean>> call, Throwable t) {
                        // On failure the old rows stay and only the load-failed toast is shown.
                        cancelDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        teachersAdapter.loadMoreEnd(true);
                        ToastUtil.showToast(R.string.loadDataFail);
                    }
                });
    }


    @OnClick(R.id.img_header_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next reply replace the rows.
        offset = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs only when rows exist. It raises offset, for example from 0 to 10, so the reply is
        // not applied, and pull-to-refresh stays off until that reply re-enables it.
        if (teachersAdapter.getData().size() != 0) {
            offset = offset + 10;
            loadData();
            // Shows the end footer right away, since no more rows can arrive.
            teachersAdapter.loadMoreEnd(false);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the tapped bean as the "CourseTeacherBean" extra. The position indexes the
        // adapter data directly because the list has no header.
        startActivity(new Intent(this, TeachersDetailActivity.class)
                .putExtra("CourseTeacherBean", teachersAdapter.getData().get(position)));
    }
}
