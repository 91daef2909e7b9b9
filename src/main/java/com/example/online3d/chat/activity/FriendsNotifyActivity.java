/*
 * Lists every HXConst row saved by greenDAO and lets the user decline or accept each one through
 * the row's tv_jujue and tv_tongyi children. A click sends the choice through EMUtil, sets the row
 * status to "refused" or "added", redraws the list and writes the row back to the database.
 */
package com.example.online3d.chat.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.AddFriendAdapter;
import com.example.online3d.base.BaseApplication;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.HXConst;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.widget.ListViewDecoration;

public class FriendsNotifyActivity extends ParentActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AddFriendAdapter addFriendAdapter;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_you_hui);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("通知");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);
        cancelDialog();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        // Loads all stored rows with no filter on status, so rows already answered are listed too.
        addFriendAdapter = new AddFriendAdapter(BaseApplication.getDaoSession().getHXConstDao().loadAll(),mContext);

        recyclerView.setAdapter(addFriendAdapter);
        addFriendAdapter.setOnItemChildClickListener(this);
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Taken before the switch, so the update below always has this row, whichever child was
        // clicked.
        HXConst hxConst = this.addFriendAdapter.getData().get(position);
        switch (view.getId()){
            case com.example.online3d.R.id.tv_jujue:
                EMUtil.declineInvitationHX(hxConst.getUserId());
                hxConst.setStatus("refused");
                this.addFriendAdapter.getData().get(position).setStatus("refused");
                // Redraws every row so the changed status is shown.
                addFriendAdapter.notifyDataSetChanged();
                break;

            case com.example.online3d.R.id.tv_tongyi:
                EMUtil.acceptInvitationHX(hxConst.getUserId());
                hxConst.setStatus("added");
                this.addFriendAdapter.getData().get(position).setStatus("added");
                addFriendAdapter.notifyDataSetChanged();
                break;
        }
        // Runs after the switch for any child click, including a view id that matches neither
        // case, in which case it writes the unchanged row back by its key.
        BaseApplication.getDaoSession().getHXConstDao().update(hxConst);
    }
}
