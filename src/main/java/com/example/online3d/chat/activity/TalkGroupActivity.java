/*
 * Lists the discussion groups known to the local chat client and opens a group chat when one is
 * tapped. The list is filled once in setView from EMUtil rather than over the network, so the
 * loading dialog is dismissed straight away.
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
import com.example.online3d.adapters.TalkGroupListAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.widget.ListViewDecoration;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;

public class TalkGroupActivity extends ParentActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TalkGroupListAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_you_hui);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("讨论组");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        cancelDialog();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        adapter = new TalkGroupListAdapter(mContext, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // With no chat connection the list stays empty, and nothing on this screen fills it later.
        if (EMUtil.isConnected()) {
            adapter.addData(EMUtil.getAllGroupsHX());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped group is read from this class's adapter field rather than the adapter
        // parameter.
        EMGroup group = this.adapter.getData().get(position);
        // The group id becomes the huanXinId handed to ChatActivity, with chatType 1, whereas
        // ChatListFragment opens one-to-one chats without that extra.
        startActivity(new Intent(mContext, ChatActivity.class)
                .putExtra("huanXinId", group.getGroupId())
                .putExtra("nickName", group.getGroupName())
                .putExtra("chatType",1));
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
