/*
 * Builds the one-to-one chat list from the local chat client's conversations and keeps it current
 * as messages arrive. On each resume while connected, both lists are cleared and each private
 * conversation's last message becomes an HXConst. Messages from admin are listed directly, while
 * other contacts get a profile lookup whose callback adds a row or, if that contact is already
 * shown, updates its message. messageEvent sends each newly received message through the same
 * lookup. The header entries open the service, contact and group screens only when logged in.
 */
package com.example.online3d.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.MsgAdapter;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.HXConst;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.bean.eventbean.ReceiveHXMsgEvent;
import com.example.online3d.chat.activity.ChatActivity;
import com.example.online3d.chat.activity.ContactsListActivity;
import com.example.online3d.chat.activity.FuWuHaoActivity;
import com.example.online3d.chat.activity.TalkGroupActivity;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.widget.ListViewDecoration;
import com.example.online3d.widget.ToastUtil;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListFragment extends ParentFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_servenumber)
    TextView tvServenumber;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_talkgroup)
    TextView tvTalkgroup;
    @BindView(R.id.devider)
    View devider;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MsgAdapter adapter;
    private User user;
    //获取到的所有消息列表
    private List<HXConst> dataSource = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_chatlist, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EMUtil.isConnected()) {
            // Both are cleared so that rebuilding from all conversations does not duplicate rows
            // kept from the last visit.
            dataSource.clear();
            adapter.getData().clear();
            initDataSource(EMUtil.getAllConversationsHX());
        }
    }

    private void initDataSource(List<EMConversation> allConversationsHX) {
        user = AccountData.loadAccount(mContext);
        Logger.e("获取到所有会话列表：" + allConversationsHX.size());
        // Group and other conversation types are skipped here.
        for (int i = 0; i < allConversationsHX.size(); i++) {
            if (allConversationsHX.get(i).getType() == EMConversation.EMConversationType.Chat) {//来自个人的聊天
                //获取此会话的最后一条消息
                EMMessage lastMessage = allConversationsHX.get(i).getLastMessage();
                //非文字消息（图片、语音等）没有文字内容
                String body = lastMessage.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "";
                String to = lastMessage.getTo();//接收人
                String from = lastMessage.getFrom();//发送人
                String userId;
                // The own account's chat id is "3dpedu" plus the user id. For example, with own id
                // 7, a message from "3dpedu7" to "3dpedu12" gives userId "12", and a message from
                // "3dpedu12" also gives "12".
                if (from.equals("3dpedu" + user.getUser().getId())) {
                    //此条消息是向别人发出的消息
                    userId = to.replace("3dpedu", "");
                } else {
                    //此条消息是别人朝自己发来的消息
                    userId = from.replace("3dpedu", "");
                }

                if (from.equals("admin")) {//服务号消息
                    HXConst hx = new HXConst();
                    hx.setNickName("admin");
                    hx.setUserId("admin");
                    hx.setMessage(body);
                    dataSource.add(hx);
                } else {
                    HXConst hxc = new HXConst();
                    hxc.setMessage(body);
                    // The lookup is asynchronous, so this row is added after the addData call
                    // below, in whatever order the responses arrive.
                    loadData(userId, hxc);
                }
            }
        }
        //刷新数据源
        adapter.addData(dataSource);
    }

    private void setRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListViewDecoration(5));
        adapter = new MsgAdapter(mContext, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.tv_servenumber, R.id.tv_contacts, R.id.tv_talkgroup,R.id.devider})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.devider:
                break;
            case R.id.tv_servenumber:
                // Each of the three entries needs a logged-in account and otherwise only shows a
                // toast; the divider takes the click and does nothing.
                if (AccountData.isLogin(mContext)) {
                    startActivity(new Intent(mContext, FuWuHaoActivity.class));
                }else{
                    ToastUtil.showToast("未登录");
                }
                break;
            case R.id.tv_contacts:
                if (AccountData.isLogin(mContext)) {
                    startActivity(new Intent(mContext, ContactsListActivity.class));
                }else{
                    ToastUtil.showToast("未登录");
                }
                break;
            case R.id.tv_talkgroup:
                if (AccountData.isLogin(mContext)) {
                    startActivity(new Intent(mContext, TalkGroupActivity.class));
                }else{
                    ToastUtil.showToast("未登录");
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // userId is either "admin" or the full chat id with the "3dpedu" prefix restored, and no
        // chatType extra is passed.
        HXConst hxConst = this.adapter.getData().get(position);
        startActivity(new Intent(mContext, ChatActivity.class)
                .putExtra("huanXinId", hxConst.getUserId())
                .putExtra("nickName", hxConst.getNickName()));
    }

    private void loadData(String userId, final HXConst hxc) {
        HttpRequest.getInstance().getUserInfo(userId).enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                cancelDialog();
                // Only a body with a non-null about field counts as success; any other response,
                // or a failure, leaves the conversation unlisted.
                if (response == null || response.body() == null) {

                } else if (response.body().getAbout() != null) {//用户信息获取成功
                    UserInfoBean body = response.body();
                    // The prefix is restored so that the stored id is the full chat id, which the
                    // duplicate check below compares on.
                    hxc.setUserId("3dpedu" + body.getId());
                    hxc.setAvatar(body.getMediumAvatar());
                    hxc.setNickName(body.getNickname());
                    hxc.setStatus("added");
                    //已在列表中的联系人只更新其最后一条消息
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (hxc.getUserId().equals(adapter.getData().get(i).getUserId())) {
                            adapter.getData().get(i).setMessage(hxc.getMessage());
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                    dataSource.add(hxc);
                    adapter.addData(hxc);
                } else {
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                cancelDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(ReceiveHXMsgEvent event) {
        user = AccountData.loadAccount(mContext);
        // Only the first message of the event is handled. The subscriber runs on the main thread,
        // so it can change the adapter directly.
        EMMessage message = event.getMessages().get(0);
        if (message.getChatType() == EMMessage.ChatType.Chat) {//来自个人的聊天
            String body = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            String to = message.getTo();//接收人
            String from = message.getFrom();//发送人
            String userId;
            if (from.equals("3dpedu" + user.getUser().getId())) {
                //此条消息是向别人发出的消息
                userId = to.replace("3dpedu", "");
            } else {
                //此条消息是别人朝自己发来的消息
                userId = from.replace("3dpedu", "");
            }

            // An admin message is added to dataSource, and, like every private message, it then
            // also goes through the profile lookup below.
            if (from.equals("admin")) {//服务号消息
                HXConst hx = new HXConst();
                hx.setNickName("admin");
                hx.setUserId("admin");
                hx.setMessage(body);
                dataSource.add(hx);
            }
            HXConst hxc = new HXConst();
            hxc.setMessage(body);
            loadData(userId, hxc);
        }
    }
}
