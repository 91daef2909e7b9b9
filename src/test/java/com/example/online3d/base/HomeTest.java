/*
 * Exercises MainActivity through the Screens helpers. The tab bar switches which fragment in
 * contentContainer is visible and sets the shared header's title and right-hand icons. The header
 * icons open course search and a popup menu whose first two items open the consult page and a
 * phone call. The tests also check that a recreated home does not duplicate its tab fragments.
 * Finally, they check that a logged-in start and a chat friend request leave their marks in the
 * log and in the friend database.
 */
package com.example.online3d.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.online3d.R;
import com.example.online3d.bean.HXConst;
import com.example.online3d.bean.HXConstDao;
import com.example.online3d.course.activity.SearchCourseActivity;
import com.example.online3d.course.fragment.CourseTypeListFragment;
import com.example.online3d.discover.Screens;
import com.example.online3d.discover.activity.WebActivity;
import com.example.online3d.discover.fragment.DiscoverFragment;
import com.example.online3d.mine.fragment.MineFragment;
import com.example.online3d.product.fragment.MallFragment;
import com.example.online3d.service.EMListenerService;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: tabs under the shared header, its menu, and what it does on start and on chat events. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {
    /**
     * The consult page must load exactly this string; it is compared whole.
     */
    private static final String CONSULT = "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID";

    private MainActivity home() {
        return open(MainActivity.class, null);
    }

    private static void tap(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Idling runs what the click posted, such as fragment transactions, before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each fragment in contentContainer must be visible exactly when it is of the expected type,
     * so a second visible tab also fails the check. pageName and menu are View visibility
     * constants for the title and the second right icon, and a null title skips the text check.
     */
    private static void assertShown(MainActivity home, Class<? extends Fragment> type, int pageName, int menu, String title) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.contentContainer) assertEquals(type.getName(), type.isInstance(f), !f.isHidden());
        }
        assertEquals(pageName, home.tv_pageName.getVisibility());
        assertEquals(menu, home.img_rightImg2.getVisibility());
        if (title != null) assertEquals(title, home.tv_pageName.getText().toString());
    }

    private ViewGroup menu(MainActivity home) {
        tap(home, R.id.img_header_rightImg2);
        // The menu is a PopupWindow outside the activity's view tree, so its content is fetched
        // through the application shadow; callers pick items by child index.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void eachTabShowsItsFragmentUnderItsHeader() {
        MainActivity home = home();
        // On the first tab the title is INVISIBLE, which keeps its space, while the menu icon
        // shows; the mall tab hides that icon with GONE instead.
        assertShown(home, DiscoverFragment.class, View.INVISIBLE, View.VISIBLE, null);
        tap(home, R.id.tab_course);
        assertShown(home, CourseTypeListFragment.class, View.VISIBLE, View.INVISIBLE, "课程分类");
        tap(home, R.id.tab_chat);
        assertShown(home, MallFragment.class, View.VISIBLE, View.GONE, "商城");
        tap(home, R.id.tab_mine);
        assertShown(home, MineFragment.class, View.INVISIBLE, View.INVISIBLE, null);
        tap(home, R.id.tab_home);
        assertShown(home, DiscoverFragment.class, View.INVISIBLE, View.VISIBLE, null);
        assertEquals(View.VISIBLE, home.img_rightImg1.getVisibility());
    }

    @Test
    public void theSearchIconOpensCourseSearch() throws Exception {
        MainActivity home = home();
        tap(home, R.id.img_header_rightImg1);
        next(home, SearchCourseActivity.class);
    }

    @Test
    public void onlineConsultFromTheMenuOpensTheChatPage() throws Exception {
        MainActivity home = home();
        menu(home).getChildAt(0).performClick();
        WebActivity web = next(home, WebActivity.class);
        assertEquals("在线咨询", web.tv_pageName.getText().toString());
        assertEquals(CONSULT, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void phoneFromTheMenuAsksThenCallsOnlyWithThePermission() {
        MainActivity home = home();
        // The first pass runs without CALL_PHONE and the second with it. Both must show the same
        // confirmation, and both press its positive button.
        for (boolean granted : new boolean[]{false, true}) {
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            menu(home).getChildAt(1).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("拨打电话", shadowOf(dialog).getTitle().toString());
            assertEquals("010-55501234", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button listener from the looper
        }
        // Recorded starts come back newest first here: the granted pass's call, then the first
        // pass's permission request, then nothing.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
        // without the permission the confirmation asked for it, and granting it places the call
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Answering the first pass's request with a grant, under its own request code, must place
        // the call that was held back.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:010-55501234", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRecreatedHomeKeepsOneFragmentPerTab() {
        // A controller is kept so the same activity can be recreated, as after a configuration
        // change.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // the first screen's replies come in before it goes
        idleUntil(WAIT_MS, 0, 10, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Runs the replies that arrived before the recreate.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = c.recreate().get();
        // Four tabs means four fragments in contentContainer; new fragments added on top of the
        // restored ones would push the count above four.
        assertEquals(4, home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.contentContainer).count());
        tap(home, R.id.tab_mine);
        assertShown(home, MineFragment.class, View.INVISIBLE, View.INVISIBLE, null);
    }

    @Test
    public void aLoggedInStartRegistersTheUserWithTheMall() throws Exception {
        login("13800138000", "123456");
        home();
        // The mall registration is seen only through its log line reading 1001; waitFor keeps
        // polling until it appears.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("│ 1001")));
    }

    @Test
    public void aFriendRequestFromChatSavesTheFriend() throws Exception {
        // Resets the chat server that all tests share before this test builds its accounts.
        EMServer.reset();
        EMClient chat = EMClient.getInstance();
        EMCallBack ignore = new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
        };
        // 3dpedu1 asks 3dpedu4 to be a friend and logs out. Logging in as 3dpedu4 afterwards is
        // what brings the waiting request.
        chat.createAccount("3dpedu4", "p");
        chat.login("3dpedu1", "1", ignore);
        chat.contactManager().addContact("3dpedu4", "");
        chat.logout(true);
        chat.login("3dpedu4", "p", ignore);
        home();
        // Robolectric only records startService, so the listener service is built and started by
        // hand.
        Robolectric.buildService(EMListenerService.class).create().startCommand(0, 1);
        HXConstDao friends = BaseApplication.getDaoSession().getHXConstDao();
        waitFor(() -> friends.load("3dpedu1") != null);
        HXConst friend = friends.load("3dpedu1");
        // The nickname is the one the school API gives for 3dpedu1. toAdd is the status that
        // FriendsNotifyActivity offers to accept or refuse.
        assertEquals("张明", friend.getNickName());
        assertEquals("toAdd", friend.getStatus());
    }
}
