/*
 * Shows the user's coupons in a list that loads once when the screen opens; there is no refresh or
 * paging. Tapping a coupon's child view reads the coupon's target type. "all" opens the full
 * course catalogue, and "course" opens the detail page for the coupon's target id.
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
import com.example.online3d.adapters.YouHuiListAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.CouponsBean;
import com.example.online3d.course.activity.CourseTypeActivity;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.widget.ListViewDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyYouhuiCardActivity extends ParentActivity implements BaseQuickAdapter.OnItemChildClickListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private YouHuiListAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_youhui_card);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("优惠券");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        // Starts empty. The only rows it ever gets come from the single loadData call in setView.
        adapter=new YouHuiListAdapter(new ArrayList());
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        User user= AccountData.loadAccount(mContext);
        HttpRequest.getInstance().getCoupons(user.getToken()).enqueue(new Callback<List<CouponsBean>>() {
            @Override
            public void onResponse(Call<List<CouponsBean>> call, Response<List<CouponsBean>> response) {
                // Called in both callbacks, so it runs whether the request succeeds or fails.
                cancelDialog();
                // A null response, a null body or an empty list leaves the list empty. Otherwise
                // the coupons are appended to it.
                if (response!=null&&response.body()!=null&&response.body().size()!=0){
                    LogUtil.e(response.body().toString());
                    adapter.addData(response.body());
                }

            }

            @Override
            public void onFailure(Call<List<CouponsBean>> call, Throwable throwable) {
                cancelDialog();
            }
        });
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CouponsBean couponsBean= adapter.getData().get(position);
        couponsBean.getStatus();
        String targetId=couponsBean.getTargetId();
        String targetType=couponsBean.getTargetType();
        // Opens the catalogue with type id "0" and a fixed title. Any target type other than "all"
        // or "course" does nothing.
        if (targetType.equals("all")){
            startActivity(new Intent(MyYouhuiCardActivity.this,CourseTypeActivity.class).putExtra("pageName","所有课程").putExtra("typeId","0"));
        }
        if (targetType.equals("course")){
            // The target id is passed under the same "courseBean" key that the course lists use
            // for course ids.
            startActivity(new Intent(MyYouhuiCardActivity.this,CourseDetailActivity.class).putExtra("courseBean",targetId));
        }
    }
}
