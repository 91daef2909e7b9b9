/*
 * Chat screen for one conversation. The intent supplies the peer id huanXinId, the title nickName
 * and chatType. setView loads the stored message history from EMUtil and all saved HXConst rows
 * into ChatAdapter, then scrolls to the newest message. Sent texts are appended at once, and each
 * ReceiveHXMsgEvent adds its first message on the main thread.
 */
package com.example.online3d.chat.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.adapters.ChatAdapter;
import com.example.online3d.base.BaseApplication;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.eventbean.ReceiveHXMsgEvent;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.widget.ListViewDecoration;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends ParentActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_send)
    Button btnSend;
    private ChatAdapter adapter;
    private User user;
    private String huanXinId;
    private String nickName;
    /**
     * Stays 0 when the intent has no chatType extra, as when ContactsListActivity opens this
     * screen. The value is passed unchanged to every send.
     */
    private int chatType = 0;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_chat);
        // setView reads nickName and huanXinId, so these extras must already be set when setView
        // runs.
        huanXinId = getIntent().getStringExtra("huanXinId");
        nickName = getIntent().getStringExtra("nickName");
        chatType = getIntent().getIntExtra("chatType", 0);
        user = AccountData.loadAccount(mContext);
    }

    @Override
    protected void setView() {
        tv_pageName.setText(nickName);
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);
        cancelDialog();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        List<EMMessage> allMessagesHX = EMUtil.getAllMessagesHX(huanXinId);
        // The adapter receives the user, every stored HXConst row and the history list built
        // above.
        adapter = new ChatAdapter(mContext,user, BaseApplication.getDaoSession().getHXConstDao().loadAll(), allMessagesHX);
        recyclerView.setAdapter(adapter);
        // jump to the newest message in the history
        if(allMessagesHX.size()>0){
            // Scrolling is skipped for an empty history, where size() - 1 would be -1.
            recyclerView.scrollToPosition(allMessagesHX.size()-1);
        }
    }

    @OnClick({R.id.img_header_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_send:
                // Empty input sends nothing. Text made only of spaces has length above 0 and is
                // still sent.
                if (etContent.getText().toString().length() > 0) {
                    EMMessage emMessage = EMUtil.sendTxtMsg(chatType, etContent.getText().toString(), "", huanXinId, "");
                    // The sent message is shown right away and does not wait for a delivery
                    // result; the input is cleared only after it is added.
                    adapter.addData(emMessage);
                    etContent.setText("");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(ReceiveHXMsgEvent event) {
        // Only the first message of the event is added, whatever conversation it belongs to. An
        // empty message list would make get(0) throw.
        EMMessage lastMessage = event.getMessages().get(0);
        adapter.addData(lastMessage);
    }
}
