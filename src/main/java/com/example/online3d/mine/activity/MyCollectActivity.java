/*
 * Shows the user's favourited courses in a list that loads 20 rows per request, with
 * pull-to-refresh and a load-more footer. setView builds the list and starts the first loadData.
 * onRefresh resets offset to 0 and onLoadMoreRequested moves it forward by 20; both then call
 * loadData, which reads that shared offset to decide whether to replace the rows or append to
 * them. Tapping a row opens the course detail. Tapping a child view records dialogPosition and
 * opens a dialog, and the choice comes back as a SelectCollectBean event; type 1 unfavourites that
 * course and drops its row.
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
import com.example.online3d.adapters.MyCollectAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.MyCollectCourses;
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

public class MyCollectActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MyCollectAdapter adapter;
    /**
     * Row offset of the page being requested. A value of 0 makes onResponse clear the list before
     * adding, and any other value makes it append. It moves in steps of 20 and is recalculated in
     * onFailure.
     */
    private int offset=0;
    /**
     * Adapter position of the row whose child view was tapped last. messageEvent reads it after
     * the dialog answers, so it must still index the same row at that point.
     */
    private int dialogPosition;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_collect);
    }
    @Override
    protected void setView() {
        tv_pageName.setText("收藏的课程");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        cancelDialog();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        // Starts empty, so nothing shows until loadData adds the first page.
        adapter = new MyCollectAdapter(new ArrayList(),mContext);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing recyclerView lets the adapter call onLoadMoreRequested when the footer scrolls
        // into view.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }
    private void loadData() {
        User user= AccountData.loadAccount(mContext);
        // The offset is sent as a decimal string, for example "40" for the third page.
        HttpRequest.getInstance().collectCourses(user.getToken(),""+offset).enqueue(new Callback<MyCollectCourses>() {
            @Override
            public void onResponse(Call<MyCollectCourses> call, Response<MyCollectCourses> response) {
                try {
                    // Turns load-more back on after onRefresh disabled it, and swipe back on after
                    // onLoadMoreRequested disabled it. Each gesture blocks the other until this
                    // response (or onFailure) arrives.
                    adapter.setEnableLoadMore(true);
                    // Resets the footer so that the next scroll to the end can start another page.
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    // The list changes only for a non-empty page. A null response or body, null
                    // data, or an empty list all go to the else branch.
                    if (response != null && response.body() != null && response.body().getData()!=null && response.body().getData().size() != 0) {
                        // An offset of 0 means a first load or a refresh, so old rows are cleared.
                        // Otherwise pages are appended; at offset 20, for example, rows 21 to 40
                        // follow the first 20.
                        if (offset==0){
                            adapter.getData().clear();
                        }
                        adapter.addData(response.body().getData());
                    } else {
                        // Past the last row: the footer stops asking for the next page.
                        adapter.loadMoreEnd();
                    }
                }
                catch (Exception e){

                }

            }

            @Override
            public void onFailure(Call<MyCollectCourses> call, Throwable throwable) {
                adapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
                // Back to the offset of the last page shown (0, 20, 40 ...), whether a refresh or a
                // load-more failed, so the next load-more neither skips nor repeats a page.
                offset = (adapter.getData().size() - 1) / 20 * 20;
                // Worked example: with 45 rows shown, (45 - 1) / 20 * 20 = 40. With an empty list,
                // Java integer division makes (0 - 1) / 20 equal 0, so the offset returns to 0.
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
        // Load-more stays off until onResponse or onFailure turns it back on, so a page load
        // cannot start during a refresh.
        adapter.setEnableLoadMore(false);
        offset=0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays off until this page's response or failure arrives.
        swipeRefreshLayout.setEnabled(false);
        offset+=20;
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter data directly. Only the course id is passed, under the
        // "courseBean" key.
        MyCollectCourses.DataBean dataBean= adapter.getData().get(position);
        startActivity(new Intent(MyCollectActivity.this,CourseDetailActivity.class).putExtra("courseBean",dataBean.getId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The dialog's answer comes back later through messageEvent, which reads this stored
        // position.
        dialogPosition=position;
        DialogStyle.selectCollectDialog(mContext);
    }

    private void unCollect(MyCollectCourses.DataBean dataBean){
        User user=AccountData.loadAccount(mContext);
        // Neither callback acts on the result, and messageEvent removes the row right after it
        // starts this call.
        HttpRequest.getInstance().unFavoriteCourse(user.getToken(),dataBean.getId()).enqueue(new Callback<ParentBean>() {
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
        // Only type 1 acts here. Every other type is ignored.
        int type=selectCollectBean.getType();
        switch (type){
            case 1:
                // The bean is read before remove, so its id still belongs to the tapped row.
                unCollect(adapter.getData().get(dialogPosition));
                adapter.remove(dialogPosition);
                break;
        }
    }
}
