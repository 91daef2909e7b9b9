/*
 * Drives the chat screens against an in-process chat server and the school API. Each test starts
 * with a reset server, accounts 3dpedu4 (me, saved as school user 4) and 3dpedu2, the listener
 * service running, and me logged in. Other accounts act through as, which logs in as them, runs a
 * step and logs me back in, so whatever they sent meanwhile reaches me on return. Lists are read
 * through Screens' row and text helpers, and schoolAt swaps the API base URL for the failure
 * cases.
 */
package com.example.online3d.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.online3d.R;
import com.example.online3d.base.BaseApplication;
import com.example.online3d.bean.HXConst;
import com.example.online3d.bean.HXConstDao;
import com.example.online3d.chat.activity.AnnouncementsActivity;
import com.example.online3d.chat.activity.ArticlesActivity;
import com.example.online3d.chat.activity.ChatActivity;
import com.example.online3d.chat.activity.ContactsListActivity;
import com.example.online3d.chat.activity.FriendsNotifyActivity;
import com.example.online3d.chat.activity.FuWuHaoActivity;
import com.example.online3d.chat.activity.TalkGroupActivity;
import com.example.online3d.chat.activity.WebArticlesActivity;
import com.example.online3d.chat.fragment.ChatListFragment;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.Screens;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.service.EMListenerService;
import com.example.online3d.utils.EMUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screens on the Hyphenate stand-in (me: school user 4) and the school stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends Screens {
    private static final String ME = "3dpedu4";
    private HXConstDao friends;

    /**
     * Like Runnable, but its run may throw checked exceptions, so steps can make blocking or
     * reflective calls.
     */
    interface Step { void run() throws Exception; }

    @Before
    public void setUp() throws Exception {
        EMServer.reset();
        // Each password is the account name without the 3dpedu prefix, e.g. 3dpedu2 gets 2; login
        // derives it the same way.
        for (String u : new String[]{ME, "3dpedu2"}) EMClient.getInstance().createAccount(u, u.replace("3dpedu", ""));
        User me = new User();
        me.token = "t";
        me.user = new User.UserBean();
        me.user.id = "4";
        // Saves me as school user 4 with a token, so screens that read the account see a logged-in
        // user.
        AccountData.saveAccount(ctx, me);
        friends = BaseApplication.getDaoSession().getHXConstDao();
        // Robolectric only records service starts, so the listener service is created and started
        // directly.
        Robolectric.buildService(EMListenerService.class).create().startCommand(0, 1);
        login(ME);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncing enable clicks again (before Screens closes the screens)
    }

    @Test
    public void sendingATextShowsAndStoresIt() throws Exception {
        ChatActivity chat = open(ChatActivity.class, chat("3dpedu1"));
        EditText text = chat.findViewById(R.id.et_content);
        text.setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent text must show in the first row and the input must be cleared. Reopening the
        // chat then shows one row, which proves the message was stored and not only drawn.
        assertEquals("你好", text(row(list(chat), 0), R.id.tv_userName));
        assertEquals("", text.getText().toString());
        assertEquals(1, size(list(open(ChatActivity.class, chat("3dpedu1")))));
        // As 3dpedu1, the conversation with me must end in the same text, so it went through the
        // server.
        as("3dpedu1", () -> assertEquals("你好", body(EMClient.getInstance().chatManager().getConversation(ME).getLastMessage())));
    }

    @Test
    public void aMessageFromAnotherAccountReachesTheOpenChatAndTheNotification() throws Exception {
        friends.insertOrReplace(new HXConst("3dpedu1", null, "张明", "added"));
        ChatActivity chat = open(ChatActivity.class, chat("3dpedu1"));
        as("3dpedu1", () -> EMUtil.sendTxtMsg(0, "在吗", "", ME, ""));
        assertEquals("在吗", text(row(list(chat), 0), R.id.tv_userName));
        // The notification is looked up by id 1001, and its text must be the message body.
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertEquals("在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // one who is not a friend: the text shows all the same
        ChatActivity stranger = open(ChatActivity.class, chat("3dpedu2"));
        as("3dpedu2", () -> EMUtil.sendTxtMsg(0, "你好", "", ME, ""));
        assertEquals("你好", text(row(list(stranger), 0), R.id.tv_userName));
    }

    @Test
    public void theConversationListShowsPeersWithNamesFromGetUserInfo() throws Exception {
        EMUtil.sendTxtMsg(0, "hi", "", "3dpedu1", "");
        as("3dpedu2", () -> EMUtil.sendTxtMsg(0, "yo", "", ME, ""));
        FragmentActivity host = open(FragmentActivity.class, new Intent(ctx, FragmentActivity.class));
        ChatListFragment fragment = new ChatListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.recyclerView);
        // The names come from a background GetUserInfo call, hence the wait. Rows are compared as
        // a set because their order is not asserted.
        waitFor(() -> size(rv) == 2);
        HashSet<String> rows = new HashSet<>();
        for (int i = 0; i < 2; i++) rows.add(text(row(rv, i), R.id.tv_userName) + ":" + text(row(rv, i), R.id.tv_msg));
        assertEquals(new HashSet<>(Arrays.asList("张明:hi", "李华:yo")), rows);
        row(rv, 0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The click opens a chat whose nickName extra is that row's name.
        assertEquals(text(row(rv, 0), R.id.tv_userName), started.getStringExtra("nickName"));
    }

    @Test
    public void theConversationListTakesNewMessagesIntoThePeersRow() throws Exception {
        EMClient.getInstance().logout(true); // the list resumes before the chat connects
        RecyclerView rv = host(new ChatListFragment()).getView().findViewById(R.id.recyclerView);
        as("3dpedu2", () -> EMUtil.sendTxtMsg(0, "yo", "", ME, ""));
        // The first message creates the row. The second must update that row's last text rather
        // than add a row, which the later size check of one confirms.
        waitFor(() -> size(rv) == 1);
        as("3dpedu2", () -> EMUtil.sendTxtMsg(0, "again", "", ME, ""));
        waitFor(() -> "again".equals(text(row(rv, 0), R.id.tv_msg)));
        assertEquals(1, size(rv));
        assertEquals("李华", text(row(rv, 0), R.id.tv_userName));
    }

    @Test
    public void theContactsListShowsTheContactsWithTheirNames() throws Exception {
        as("3dpedu1", () -> EMUtil.addContactHX(ME, ""));
        EMUtil.acceptInvitationHX("3dpedu1");
        ContactsListActivity contacts = open(ContactsListActivity.class, null);
        waitFor(() -> size(list(contacts)) == 1);
        assertEquals("张明", text(row(list(contacts), 0), R.id.tv_userName));
        ctx.sendBroadcast(new Intent("getContacts")); // another app's broadcast of the same name
        shadowOf(Looper.getMainLooper()).idle();
        // The foreign broadcast must not add or duplicate rows.
        assertEquals(1, size(list(contacts)));
        row(list(contacts), 0).performClick();
        assertEquals("3dpedu1", next(contacts, ChatActivity.class).getIntent().getStringExtra("huanXinId"));
    }

    @Test
    public void theGroupsListOpensAGroupChat() throws Exception {
        // Group g1 is named 切片讨论 and has me and 3dpedu1 as members. Its list row shows the id,
        // while the chat header shows the name.
        EMServer.createGroup("g1", "切片讨论", ME, "3dpedu1");
        TalkGroupActivity groups = open(TalkGroupActivity.class, null);
        assertEquals("g1", text(row(list(groups), 0), R.id.tv_userName));
        row(list(groups), 0).performClick();
        ChatActivity chat = next(groups, ChatActivity.class);
        assertEquals("切片讨论", text(chat.getWindow().getDecorView(), R.id.tv_header_pageName));
        ((EditText) chat.findViewById(R.id.et_content)).setText("大家好");
        chat.findViewById(R.id.btn_send).performClick();
        // The group message must be the last one in 3dpedu1's view of g1.
        as("3dpedu1", () -> assertEquals("大家好", body(EMClient.getInstance().chatManager().getConversation("g1").getLastMessage())));
    }

    @Test
    public void friendRequestsFromOtherAccountsAreAcceptedOrRefusedInFriendsNotify() throws Exception {
        as("3dpedu1", () -> EMUtil.addContactHX(ME, ""));
        as("3dpedu2", () -> EMUtil.addContactHX(ME, ""));
        // the rows MainActivity's HXFriendChange handler saves for these requests (MainActivity is not in the build yet)
        friends.insertOrReplace(new HXConst("3dpedu1", null, "张明", "toAdd"));
        friends.insertOrReplace(new HXConst("3dpedu2", null, "李华", "toAdd"));
        FriendsNotifyActivity notify = open(FriendsNotifyActivity.class, null);
        RecyclerView rv = list(notify);
        // Accepts the first request and refuses the second. Each row's status text must change,
        // and the refused row is saved as refused.
        row(rv, 0).findViewById(R.id.tv_tongyi).performClick();
        row(rv, 1).findViewById(R.id.tv_jujue).performClick();
        assertEquals("已添加", text(row(rv, 0), R.id.tv_agreen));
        assertEquals("拒绝添加", text(row(rv, 1), R.id.tv_agreen));
        assertEquals("refused", friends.load("3dpedu2").getStatus());
        List<String> answers = new ArrayList<>();
        // The listener is set on the shared client, so it hears whoever is logged in. Logging in
        // as each requester then brings that requester my answer, in the order the list checks.
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            public void onContactInvited(String user, String reason) { }
            public void onFriendRequestAccepted(String user) { answers.add("accepted by " + user); }
            public void onFriendRequestDeclined(String user) { answers.add("declined by " + user); }
        });
        as("3dpedu1", () -> { });
        as("3dpedu2", () -> { });
        assertEquals(Arrays.asList("accepted by " + ME, "declined by " + ME), answers);
    }

    @Test
    public void serviceAccountsShowAnnouncementsAndArticlesThatOpenAnArticlePage() throws Exception {
        FuWuHaoActivity accounts = open(FuWuHaoActivity.class, null);
        // The school API lists two service accounts: the first opens announcements and the second
        // opens articles.
        waitFor(() -> size(list(accounts)) == 2);
        assertEquals("网校服务号", text(row(list(accounts), 0), R.id.tv_content));
        row(list(accounts), 0).performClick();
        AnnouncementsActivity announcements = next(accounts, AnnouncementsActivity.class);
        waitOnClock(() -> size(list(announcements)) == 11); // the first page of 10, then the next from its end
        assertEquals(11, size(list(announcements)));
        // The first announcement row must carry the first announcement's text.
        assertEquals("5月1日至5日客服暂停。", text(row(list(announcements), 0), R.id.tv_content));
        row(list(accounts), 1).performClick();
        ArticlesActivity articles = next(accounts, ArticlesActivity.class);
        waitOnClock(() -> size(list(articles)) == 11);
        assertEquals(11, size(list(articles)));
        row(list(articles), 0).performClick();
        WebArticlesActivity page = next(articles, WebArticlesActivity.class);
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>桌面3D打印机选购指南</h3>"));
        assertTrue(html.contains("img{width:290.0px")); // the 320 dp screen less 30
        page.findViewById(R.id.back).performClick();
        // The back button must finish the article page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void serviceAccountPagesStopLoadingWhenTheSchoolFails() throws Exception {
        // With error replies, the accounts screen must still close its loading dialog and show no
        // rows.
        schoolAt(System.getProperty("school.url") + "gone/", () -> {
            FuWuHaoActivity accounts = open(FuWuHaoActivity.class, null);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, size(list(accounts)));
        });
        // Both pages, refreshed by hand while the school cannot be reached, must turn their
        // spinner off.
        schoolAt("http://127.0.0.1:1/", () -> {
            for (Class<? extends Activity> type : Arrays.asList(AnnouncementsActivity.class, ArticlesActivity.class)) {
                Activity page = open(type, null);
                SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
                waitFor(() -> !swipe.isRefreshing());
            }
        });
    }

    /** Runs step with the school API at base: a port nothing listens on (offline), or a path it does not know (error replies). */
    private static void schoolAt(String base, Step step) throws Exception {
        // getInstance is called first so the static iServer exists before it is read and saved.
        HttpRequest.getInstance();
        Field server = HttpRequest.class.getDeclaredField("iServer");
        server.setAccessible(true);
        Object real = server.get(null);
        // Builds a fresh Retrofit service on the new base URL with the same Gson conversion. The
        // finally block puts the saved service back even when the step fails, so later tests use
        // the usual server.
        server.set(null, new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build().create(HttpRequest.IRetrofitServer.class));
        try {
            step.run();
        } finally {
            server.set(null, real);
        }
    }

    private static void login(String user) {
        // Logging out first makes each login a real switch of account; an error fails the test
        // from inside the callback.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(user, user.replace("3dpedu", ""), new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { throw new AssertionError(error); }
        });
    }

    /** Runs step as another account, then logs in as me again (which delivers what waits for me). */
    private static void as(String user, Step step) throws Exception {
        login(user);
        step.run();
        login(ME);
    }

    private Intent chat(String peer) {
        // Every chat opened here carries the nickName 张明, whatever the peer.
        return new Intent(ctx, ChatActivity.class).putExtra("huanXinId", peer).putExtra("nickName", "张明");
    }

    private static String body(EMMessage message) {
        // The cast expects a text message body; any other body type would throw.
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }
}
