/*
 * Drives the course detail screen, and the screens it opens, under Robolectric, logged in before
 * each test. Each test opens a detail by putting the course id in the courseBean extra and waits
 * for its replies through Screens' loaded. It then clicks views, follows started activities with
 * next and asserts toasts, labels and icons. Chat tests reset EMServer and log the shared EMClient
 * in with hx, so friend requests and group messages go through that one client. Changes kept on
 * the server, such as a favourite or a join, are checked by opening a fresh detail rather than by
 * reading the screen already open.
 */
package com.example.online3d.discover;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.example.online3d.R;
import com.example.online3d.bean.HuaTiListBean;
import com.example.online3d.bean.OrderPayBean;
import com.example.online3d.chat.activity.ChatActivity;
import com.example.online3d.course.activity.PingJiaActivity;
import com.example.online3d.course.activity.WenDaActivity;
import com.example.online3d.course.activity.WenDaPublishActivity;
import com.example.online3d.discover.activity.AliPayWebActivity;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.discover.activity.OrderPayActivity;
import com.example.online3d.discover.activity.OrderYouHuiActivity;
import com.example.online3d.discover.activity.UserDatailActivity;
import com.example.online3d.discover.fragment.CommentListFragment;
import com.example.online3d.discover.fragment.DirectoryListFragment;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EMUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail and the screens it opens, as school user 5 (小红: member of courses 10, 12 and 15). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends Screens {

    /**
     * Saves this user's account through AccountData as the app's login does, so the screens under
     * test read it as the current user.
     */
    @Before
    public void logIn() throws Exception {
        login("13900139000", "abc123");
    }

    /**
     * Opens and registers the detail for courseId. It then blocks until the favourite icon, the
     * course name and the directory tab are filled, so later clicks land on a loaded screen.
     */
    private CourseDetailActivity detail(String courseId) throws Exception {
        return loaded(open(CourseDetailActivity.class, new Intent(ctx, CourseDetailActivity.class).putExtra("courseBean", courseId)));
    }

    /**
     * Returns the resource id the favourite ImageView's drawable was created from, so it can be
     * compared with R.mipmap ids instead of bitmaps.
     */
    private static int favouriteIcon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.img_shoucang)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The join button's label tells the states apart: not joined, joined, or paid but still
     * unpaid.
     */
    private static String join(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.btn_joinCourse);
    }

    /**
     * Switches EMClient to the given chat user. It logs the current user out first, then logs in
     * with the password made by removing 3dpedu from the name, so 3dpedu5 logs in with 5. A login
     * error fails the test from inside the callback.
     */
    private static void hx(String user) {
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(user, user.replace("3dpedu", ""), new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { throw new AssertionError(error); }
        });
    }

    /**
     * Clicks a row, by view id, in the dialog shown last, which here is the menu the header share
     * icon opens.
     */
    private static void share(int row) {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(row).performClick();
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        CourseDetailActivity a = detail("11");
        assertEquals(R.mipmap.nocollecticon, favouriteIcon(a));
        // courses without reviews toast 没有更多数据。 when their review list loads, maybe after the toast looked for
        a.findViewById(R.id.ll_shoucang).performClick();
        // The favourite call answers asynchronously, so waitFor idles the looper until the success
        // toast has been shown.
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // A fresh detail has to read the favourite back from the server, which proves the change
        // was stored and not only drawn.
        assertEquals(R.mipmap.collecticon, favouriteIcon(detail("11")));
        a.findViewById(R.id.ll_shoucang).performClick();
        waitFor(() -> ShadowToast.showedToast("取消收藏成功"));
        assertEquals(R.mipmap.nocollecticon, favouriteIcon(detail("11")));
    }

    @Test
    public void joinAFreeCourseToOpenItsQuestionsDiscussionAndReviews() throws Exception {
        // Course 16 is free and this user has not joined it, so the button offers to join.
        CourseDetailActivity a = detail("16");
        assertEquals("加入学习", join(a));
        for (int row : new int[]{R.id.ll_wenda, R.id.ll_taolun, R.id.ll_pingjia}) {
            // Resetting here means each of the three rows must raise its own join-first toast.
            // Otherwise the toast from the first row would satisfy the later waits too.
            ShadowToast.reset();
            a.findViewById(R.id.img_header_share1).performClick();
            share(row);
            waitFor(() -> ShadowToast.showedToast("请先加入课程"));
        }
        a.findViewById(R.id.btn_joinCourse).performClick();
        // A free course needs no order screen, so the label changes in place on the same detail.
        waitFor(() -> join(a).equals("已加入"));
        a.findViewById(R.id.img_header_share1).performClick();
        share(R.id.ll_wenda);
        next(a, WenDaActivity.class);
        assertEquals("已加入", join(detail("16")));
    }

    @Test
    public void aPaidCourseGoesToTheOrderWithACouponAndAnUnpaidPayPage() throws Exception {
        // Course 13 is paid, so joining leads to the order screen instead.
        CourseDetailActivity a = detail("13");
        a.findViewById(R.id.btn_joinCourse).performClick();
        OrderPayActivity pay = next(a, OrderPayActivity.class);
        assertEquals("￥99.00", text(pay.getWindow().getDecorView(), R.id.tv_totalPrice));
        pay.findViewById(R.id.tv_youhui).performClick();
        // Peeks at the started-for-result request before next consumes it. That keeps the matching
        // request intent for handing the coupon result back later.
        ShadowActivity.IntentForResult asked = shadowOf(pay).peekNextStartedActivityForResult();
        OrderYouHuiActivity coupons = next(pay, OrderYouHuiActivity.class);
        RecyclerView rv = coupons.findViewById(R.id.recyclerView);
        waitFor(() -> size(rv) == 1);
        row(rv, 0).performClick();
        // Picking a coupon finishes the coupon screen with a result.
        assertTrue(coupons.isFinishing());
        // The two screens were built separately, so the coupon screen's result code and intent are
        // delivered to the pay screen by hand.
        shadowOf(pay).receiveResult(asked.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        pay.findViewById(R.id.btn_commit).performClick();
        AliPayWebActivity web = next(pay, AliPayWebActivity.class);
        assertEquals("paying", ((OrderPayBean) web.getIntent().getSerializableExtra("OrderPayBean")).getStatus());
        // The order total of 99.00 becomes 94.00 on the rendered pay page once the coupon is
        // applied, so this coupon takes 5.00 off.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("￥94.00"));
        // Opening the pay page does not join the course, because the order is still paying.
        assertEquals("加入学习", join(detail("13")));
    }

    @Test
    public void aLessonPlaysForAMemberAndIsRefusedToANonMember() throws Exception {
        CourseDetailActivity member = detail("10");
        // For a member, clicking the first lesson makes frameLayout2 visible while frameLayout1
        // stays gone.
        row(tab(member, DirectoryListFragment.class), 0).performClick();
        waitFor(() -> member.findViewById(R.id.frameLayout2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, member.findViewById(R.id.frameLayout1).getVisibility());
        CourseDetailActivity other = detail("11");
        // The same click on a course this user has not joined gives a no-play-address toast and
        // leaves frameLayout2 hidden.
        row(tab(other, DirectoryListFragment.class), 0).performClick();
        waitFor(() -> ShadowToast.showedToast("未获取到播放地址，请检查是否加入课程"));
        assertEquals(View.GONE, other.findViewById(R.id.frameLayout2).getVisibility());
    }

    @Test
    public void aCommentOpensAUserCardThatSendsAFriendRequest() throws Exception {
        // Starts the chat server from a clean state and creates the account of user 4, so a friend
        // request to that user has somewhere to go.
        EMServer.reset();
        EMClient.getInstance().createAccount("3dpedu4", "4");
        hx("3dpedu5");
        CourseDetailActivity a = detail("10");
        RecyclerView rv = tab(a, CommentListFragment.class);
        // The first review row may belong to either reviewer. The index of the wanted one is
        // picked from row 0's name: 0 if it matches, else 1.
        int i = text(row(rv, 0), R.id.tv_userName).equals("小明") ? 0 : 1;
        // the reviews after the first page of 10 come when the end of the list shows
        waitFor(() -> size(rv) == 11);
        // The second page is appended after the first ten rows, so index i still points at the
        // same review.
        row(rv, i).performClick();
        UserDatailActivity card = next(a, UserDatailActivity.class);
        assertEquals("4", card.getIntent().getStringExtra("userId"));
        // Waits until the header action shows its add-friend label before clicking it.
        waitFor(() -> text(card.getWindow().getDecorView(), R.id.tv_header_rightName).equals("添加好友"));
        assertEquals("小明", text(card.getWindow().getDecorView(), R.id.tv_header_pageName));
        card.findViewById(R.id.tv_header_rightName).performClick();
        waitForToast("好友添加请求已发送");
        // The listener is set before user 4 logs in, so the request held by the server is
        // delivered at that login. The list must then hold just the sender.
        List<String> invited = new ArrayList<>();
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            public void onContactInvited(String user, String reason) { invited.add(user); }
            public void onFriendRequestAccepted(String user) { }
            public void onFriendRequestDeclined(String user) { }
        });
        hx("3dpedu4");
        assertEquals("[3dpedu5]", invited.toString());
        // a card left before its profile is in; one whose profile never comes (no such user) sends nothing
        Robolectric.buildActivity(UserDatailActivity.class, card.getIntent()).create().start().resume().pause().stop().destroy();
        // Lets the replies asked for by that destroyed card run now, inside this test, against a
        // closed screen.
        replies();
        UserDatailActivity none = open(UserDatailActivity.class, new Intent(ctx, UserDatailActivity.class).putExtra("userId", "99"));
        waitFor(() -> text(none, R.id.tv_header_rightName).equals("添加好友"));
        none.findViewById(R.id.tv_header_rightName).performClick();
        // The label is unchanged after the click, so no request went out.
        assertEquals("添加好友", text(none, R.id.tv_header_rightName));
    }

    @Test
    public void aCourseThatIsGoneShowsNothingAndItsButtonsDoNothing() throws Exception {
        // no such course: its detail and about replies are errors
        CourseDetailActivity a = open(CourseDetailActivity.class, new Intent(ctx, CourseDetailActivity.class).putExtra("courseBean", "99"));
        // Each replies() call lets the error replies of the step before arrive before the next
        // click. That way every button is tried on a screen whose loads have failed.
        replies();
        ShadowToast.reset();
        a.findViewById(R.id.ll_shoucang).performClick();
        replies();
        a.findViewById(R.id.btn_joinCourse).performClick();
        for (int row : new int[]{R.id.ll_wenda, R.id.ll_taolun, R.id.ll_pingjia}) {
            replies();
            a.findViewById(R.id.img_header_share1).performClick();
            share(row);
        }
        replies();
        // No toast and no started screen together show that none of the buttons acted.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void aDetailComesBackWhenRecreatedAndMayBeLeftBeforeItsReplies() throws Exception {
        Intent intent = new Intent(ctx, CourseDetailActivity.class).putExtra("courseBean", "10");
        // setup runs the activity through create, start and resume. The controller is kept so the
        // same activity can be recreated.
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        loaded(c.get());
        // recreated as when the device turns: its tabs come back with the same course
        CourseDetailActivity again = loaded(c.recreate().get());
        // The recreated screen shows course 10's name again, so the course id is carried across
        // the recreation.
        assertEquals("3D打印入门", text(again, R.id.tv_courseName));
        tab(again, CommentListFragment.class);
        // tabs whose views go before their replies are in, as a pager's tabs out of reach do
        FragmentManager fm = again.getSupportFragmentManager();
        // Only fragments that have a view are cycled. The attach rebuilds the view and starts its
        // load, and the second detach drops the view before that reply arrives.
        for (Fragment f : new ArrayList<>(fm.getFragments()))
            if (f.getView() != null) {
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
                fm.beginTransaction().detach(f).commitNow();
            }
        // Delivers those pending replies to the detached tabs before the screen is torn down.
        replies();
        c.pause().stop().destroy();
        // a detail left before its reply is in
        Robolectric.buildActivity(CourseDetailActivity.class, intent).create().start().resume().pause().stop().destroy();
        // Runs the reply for the detail that was already destroyed, so its callback has to cope
        // with a closed screen.
        replies();
    }

    @Test
    public void theShareDialogOpensQuestionsWherePublishingAddsOne() throws Exception {
        CourseDetailActivity a = detail("10");
        a.findViewById(R.id.img_header_share1).performClick();
        share(R.id.ll_wenda);
        WenDaActivity topics = next(a, WenDaActivity.class);
        // The list holds at least two topics before publishing, so the new topic is recognised by
        // landing at row 0 afterwards.
        waitFor(() -> size(topics.findViewById(R.id.recyclerView)) >= 2);
        topics.findViewById(R.id.img_wenda).performClick();
        WenDaPublishActivity publish = next(topics, WenDaPublishActivity.class);
        // Publishing with an empty title and body is refused with a toast and keeps the screen
        // open.
        publish.findViewById(R.id.tv_header_rightName).performClick();
        waitForToast("内容不能为空");
        ((EditText) publish.findViewById(R.id.et_title)).setText("热床不热");
        ((EditText) publish.findViewById(R.id.et_content)).setText("温度一直是室温。");
        publish.findViewById(R.id.tv_header_rightName).performClick();
        waitForToast("发布成功。");
        assertTrue(publish.isFinishing());
        // Reopening with the same intent reloads the list from the server, and the new title
        // showing at row 0 puts the newest topic first.
        WenDaActivity again = open(WenDaActivity.class, topics.getIntent());
        RecyclerView rv = again.findViewById(R.id.recyclerView);
        waitFor(() -> size(rv) > 0);
        assertEquals("热床不热", text(row(rv, 0), R.id.tv_content));
    }

    @Test
    public void courseTopicsComePageByPage() throws Exception {
        // First asks for page 0 with 2 topics, then page 1 with 1 topic. Counted in pages of one,
        // page 1 is the second topic, so both titles must match.
        List<HuaTiListBean.ResourcesBean> two = HttpRequest.getInstance().huatiList(null, "10", "0", "2").execute().body().getResources();
        assertEquals(two.get(1).getTitle(), HttpRequest.getInstance().huatiList(null, "10", "1", "1").execute().body().getResources().get(0).getTitle());
    }

    @Test
    public void aReviewNeedsARatingAndIsThenPosted() throws Exception {
        CourseDetailActivity a = detail("10");
        a.findViewById(R.id.img_header_share1).performClick();
        share(R.id.ll_pingjia);
        PingJiaActivity review = next(a, PingJiaActivity.class);
        ((EditText) review.findViewById(R.id.et_content)).setText("案例很实用");
        review.findViewById(R.id.btn_fabu).performClick();
        // Posting text without a rating is refused with a toast, and the review screen stays open.
        waitForToast("请先打分");
        assertFalse(review.isFinishing());
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        review.findViewById(R.id.btn_fabu).performClick();
        waitForToast("评价成功");
        assertTrue(review.isFinishing());
    }

    @Test
    public void theDiscussionOpensTheCourseGroupWhereMembersMessageEachOther() throws Exception {
        EMServer.reset();
        // Logs the chat client in as user 5 so the message goes out from that user.
        hx("3dpedu5");
        CourseDetailActivity a = detail("12");
        a.findViewById(R.id.img_header_share1).performClick();
        share(R.id.ll_taolun);
        ChatActivity chat = next(a, ChatActivity.class);
        // The discussion screen's title is the course name.
        assertEquals("Cura切片详解", text(chat, R.id.tv_header_pageName));
        ((EditText) chat.findViewById(R.id.et_content)).setText("一起打印吧");
        chat.findViewById(R.id.btn_send).performClick();
        // 张明's first chat login, as RegisterActivity makes it for an account that it finds missing
        EMUtil.createAccountHX("", "3dpedu1", "1");
        // Once the client has switched to user 1, the message from user 5 must be the last one in
        // the course12 conversation, whose name is built from course 12.
        waitFor(() -> "3dpedu1".equals(EMClient.getInstance().getCurrentUser()));
        EMMessage got = EMClient.getInstance().chatManager().getConversation("course12").getLastMessage();
        assertEquals("一起打印吧", ((EMTextMessageBody) got.getBody()).getMessage());
    }

    @Test
    public void theDiscussionOfACourseWithoutAGroupIsRefused() throws Exception {
        // Course 10 has no discussion group, so choosing discussion only toasts.
        CourseDetailActivity a = detail("10");
        a.findViewById(R.id.img_header_share1).performClick();
        share(R.id.ll_taolun);
        waitForToast("此课程暂未创建讨论组！");
        // No chat screen is started for a course without a group.
        assertTrue(shadowOf(a).peekNextStartedActivity() == null);
    }
}
