/*
 * Builds the contact list in steps. setView asks EMUtil for contacts when connected, and
 * messageEvent broadcasts each contact id. The registered receiver strips the prefix and calls
 * loadData, and each successful user-info response adds one HXConst row. Tapping a row opens
 * ChatActivity for that contact.
 */
package com.example.online3d.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.MsgListAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.HXConst;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.bean.eventbean.ContactsList;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.widget.ListViewDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact list. Each contact id from the chat SDK is sent back through a "getContacts" broadcast,
 * local to the app, to this activity's own receiver, and only then is user info requested.
 */
public class ContactsListActivity extends ParentActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MsgListAdapter adapter;
    private User user;
    private ContactsReceiver receiver;
    private List<HXConst> dataSource = new ArrayList<>();
    @Override
    protected void setContentLayout() {
        // Uses the activity_order_you_hui layout, which must contain a view with the recyclerView
        // id.
        setContentView(R.layout.activity_order_you_hui);

        receiver = new ContactsReceiver();
        // Registered here and removed in onDestroy, so broadcasts sent while this activity lives
        // reach loadData.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("getContacts"));

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void setView() {
        tv_pageName.setText("联系人");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);
        cancelDialog();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        adapter = new MsgListAdapter(mContext, new ArrayList<HXConst>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // When EMUtil reports no connection, nothing is requested and the list stays empty for
        // this visit.
        if (EMUtil.isConnected()) {
            initDataSource();
        }

    }

    private void initDataSource() {
        // Its result is not used here; rows reach the list only through loadData's callback.
        EMUtil.getContacts();

    }

    /**
     * hxc arrives as a new, empty HXConst and is filled and added only when the response has a
     * body with a non-null about value; otherwise the contact is left out without notice. Rows
     * appear in the order responses return, not in contact order, and an id that is broadcast
     * twice is added twice.
     */
    private void loadData(String userId, final HXConst hxc) {
        Logger.e("请求id    " + userId);
        Call<UserInfoBean> call = HttpRequest.getInstance().getUserInfo(userId);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                cancelDialog();
                Logger.e("返回结果" + String.valueOf(response.body()));
                if (response != null && response.body() != null) {
                    if (response.body().getAbout() != null) {
                        UserInfoBean body = response.body();
                        // Puts the "3dpedu" prefix back in front of the numeric id that was
                        // stripped before the request. For example, contact "3dpedu42" is
                        // requested as "42", and a body id of 42 gives userId "3dpedu42".
                        hxc.setUserId("3dpedu" + body.getId());
                        hxc.setAvatar(body.getMediumAvatar());
                        hxc.setNickName(body.getNickname());
                        adapter.addData(hxc);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // A failed request drops that contact, and the others proceed independently.
                cancelDialog();
                Logger.e("请求错误结果");
            }
        });
    }

    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(ContactsList contactsList) {
        user = AccountData.loadAccount(mContext);
        // Each id triggers one broadcast. LocalBroadcastManager.sendBroadcast delivers on the main
        // thread later, so the requests start only after this loop has finished.
        for (int i = 0; i < contactsList.getContacts().size(); i++) {
            final String conts = contactsList.getContacts().get(i);
            Logger.e("获取的好友列表中的好友："+conts+"   "+conts.replace("3dpedu", ""));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("getContacts").putExtra("conts",conts));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HXConst hxConst = this.adapter.getData().get(position);
        // The prefixed userId becomes huanXinId. No chatType extra is set, so ChatActivity uses
        // its default of 0.
        startActivity(new Intent(mContext, ChatActivity.class).putExtra("huanXinId", hxConst.getUserId()).putExtra("nickName", hxConst.getNickName()));
    }

    /**
     * Inner class, so it can call loadData on the activity that registered it.
     */
    public class ContactsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String conts = intent.getStringExtra("conts");
            // replace removes every occurrence of the prefix, not only a leading one. A broadcast
            // without a "conts" extra would make this line throw.
            loadData(conts.replace("3dpedu", ""), new HXConst());
        }

    }
}
