/*
 * Lists the courses the user is studying and supports pull-to-refresh. Each request fetches the
 * whole list without paging. setView and onRefresh both call loadData, and loadData replaces every
 * row whenever a non-empty response arrives. Tapping a row opens the course detail. Tapping a
 * child view stores dialogPosition and opens a dialog; a SelectCollectBean event of type 0 then
 * quits that course on the server and removes its row.
 */
package com.example.online3d.mine.activity;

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
import com.example.online3d.adapters.MyStudyAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.GetStudyCourseBean;
import com.example.online3d.bean.ParentBean;
import com.example.online3d.bean.eventbean.SelectCollectBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.DialogStyle;
import com.example.online3d.widget.ListViewDecoration;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyStudyActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MyStudyAdapter adapter;
    /**
     * Adapter position of the row whose child view was tapped. messageEvent uses it once the
     * dialog answers.
     */
    private int dialogPosition;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_study);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("学习课程");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        cancelDialog();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        adapter = new MyStudyAdapter(new ArrayList(),mContext);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }
    private void loadData() {
        User user= AccountData.loadAccount(mContext);
        // Only the token is sent, with no offset, so every call returns the full list.
        HttpRequest.getInstance().getStudyCourse(user.getToken()).enqueue(new Callback<GetStudyCourseBean>() {
            @Override
            public void onResponse(Call<GetStudyCourseBean> call, Response<GetStudyCourseBean> response) {

                try {
                    // Turns load-more back on after onRefresh turned it off.
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    if (response != null && response.body() != null && response.body().getData()!=null && response.body().getData().size() != 0) {
                        // Every non-empty response replaces all rows. A null or empty result
                        // leaves the current rows in place.
                        adapter.getData().clear();
                        adapter.addData(response.body().getData());
                    }
                }
                catch (Exception e){

                }

            }

            @Override
            public void onFailure(Call<GetStudyCourseBean> call, Throwable throwable) {
                adapter.setEnableLoadMore(true);
                // Nothing in this class disables the swipe gesture, so onFailure only has to stop
                // the spinner.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(R.string.loadDataFail);
            }
        });
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // onResponse or onFailure turns load-more back on.
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter data. The course id goes to the detail page under the
        // "courseBean" key.
        GetStudyCourseBean.DataBean dataBean= adapter.getData().get(position);
        startActivity(new Intent(MyStudyActivity.this,CourseDetailActivity.class).putExtra("courseBean",dataBean.getId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        dialogPosition=position;
        // This opens the course dialog, which differs from the one MyCollectActivity opens. Its
        // choice returns through messageEvent.
        DialogStyle.selectCourseDialog(mContext);
    }

    private void quitStudyCourse(GetStudyCourseBean.DataBean dataBean){
        User user=AccountData.loadAccount(mContext);
        // Neither callback acts on the server result. The row is removed in messageEvent without
        // waiting for this call.
        HttpRequest.getInstance().quitStudyCourse(user.getToken(),dataBean.getId()).enqueue(new Callback<ParentBean>() {
            @Override
            public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {

            }

            @Override
            public void onFailure(Call<ParentBean> call, Throwable throwable) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(SelectCollectBean selectCollectBean) {
        // This activity acts on type 0, while MyCollectActivity acts on type 1 of the same event
        // class. Other types are ignored.
        int type=selectCollectBean.getType();
        switch (type){
            case 0:
                // The bean is read before remove, so the id sent to the server matches the tapped
                // row.
                quitStudyCourse(adapter.getData().get(dialogPosition));
                adapter.remove(dialogPosition);
                break;
        }
    }
}
