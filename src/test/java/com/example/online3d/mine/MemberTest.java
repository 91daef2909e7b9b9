/*
 * Exercises the VIP centre, favourites, learning list, coupons and Q&A screens reached from the
 * mine tab. Tests either signIn with an account the school server already knows or call fresh()
 * for a new one, seed data with direct HttpRequest calls, open the screen through fromTab, and
 * check rows, the intents started and what the server then returns. The asked list, filled by the
 * interceptor schoolAt installs, lets a test count requests by URL. page and list find the
 * fragments WendaActivity hosts so their lists and refresh listeners can be driven directly.
 */
package com.example.online3d.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.online3d.R;
import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.bean.TopicDetail;
import com.example.online3d.course.activity.CourseTypeActivity;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.mine.activity.HuiYuanActivity;
import com.example.online3d.mine.activity.HuiYuanAliPayWebActivity;
import com.example.online3d.mine.activity.HuiYuanOrderYouHuiActivity;
import com.example.online3d.mine.activity.HuiYuanPayActivity;
import com.example.online3d.mine.activity.MyCollectActivity;
import com.example.online3d.mine.activity.MyStudyActivity;
import com.example.online3d.mine.activity.MyYouhuiCardActivity;
import com.example.online3d.mine.activity.WendaActivity;
import com.example.online3d.mine.fragment.FaqiFragment;
import com.example.online3d.mine.fragment.HuifuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VIP, favourites, learning, coupons and Q&A, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends MineScreens {

    @Test
    public void vipCentreShowsTheLevelItsDeadlineAndThePrices() throws Exception {
        // This account already holds the gold level, which sets the labels and deadline checked
        // below.
        signIn("13900139000", "abc123");
        HuiYuanActivity h = fromTab(R.id.huiYuanCenter, HuiYuanActivity.class);
        waitFor(() -> "黄金会员".equals(text(h, R.id.tv_huiyuanType)));
        assertTrue(text(h, R.id.tv_timeLength).startsWith("有效期： 2030-12-3"));
        // The level already held shows renew; the others show open.
        assertEquals("续费", text(h, R.id.btn_startHuangjin));
        assertEquals("开通", text(h, R.id.btn_startZuanshi));
        // Each level price comes from the server formatted to two decimals.
        assertEquals("30.00", text(h, R.id.tv_zuanshiPrice));
        assertEquals("20.00", text(h, R.id.tv_huangPrice));
        assertEquals("10.00", text(h, R.id.tv_baiPrice));
    }

    @Test
    public void buyingVipMonthsWithACouponOpensTheUnpaidPayPage() throws Exception {
        signIn("13800138000", "123456");
        HuiYuanActivity h = fromTab(R.id.huiYuanCenter, HuiYuanActivity.class);
        // The prices load after the screen opens, so the test waits before buying.
        waitFor(() -> "20.00".equals(text(h, R.id.tv_huangPrice)));
        click(h, R.id.btn_startHuangjin);
        HuiYuanPayActivity p = next(h, HuiYuanPayActivity.class);
        assertEquals("购买 黄金会员", text(p, R.id.tv_header_pageName));
        // The plus button raises the months from one to two, so the total is 2 × 20.00 = ￥40.0.
        click(p, R.id.btn_jia);
        assertEquals("￥40.0", text(p, R.id.tv_totalPrice));
        click(p, R.id.ll_youhui);
        HuiYuanOrderYouHuiActivity c = next(p, HuiYuanOrderYouHuiActivity.class);
        // No dialog may still be showing once the coupon list is open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Picking the first coupon finishes the list with it as the result, which back passes to
        // the pay screen.
        click(row(c.findViewById(R.id.recyclerView), 0));
        back(p, c);
        click(p, R.id.btn_commit);
        HuiYuanAliPayWebActivity pay = next(p, HuiYuanAliPayWebActivity.class);
        // The payment page is fetched outside the app with a plain OkHttpClient from the URL
        // passed as paymentHtml.
        String page = new OkHttpClient().newCall(new Request.Builder().url(pay.getIntent().getStringExtra("paymentHtml")).build()).execute().body().string();
        // Two months at 20.00 is 40.00; the page's ￥32.00 means the coupon took 8.00, and the
        // order is still unpaid.
        assertTrue(page, page.contains("黄金会员 2个月 ￥32.00") && page.contains("尚未收到支付"));
    }

    @Test
    public void favouritesListOpensACourseAndRemovesIt() throws Exception {
        String token = fresh();
        // The fresh user favourites course 11 directly through the API before the screen opens.
        HttpRequest.getInstance().favoriteCourse(token, "11").execute();
        // Pointing the school at its own URLs only installs the counting interceptor, so asked
        // holds just this screen's requests.
        schoolAt(System.getProperty("school.url"), System.getProperty("school.login.url"));
        MyCollectActivity m = fromTab(R.id.tv_shoucang, MyCollectActivity.class);
        RecyclerView list = m.findViewById(R.id.recyclerView);
        View r = rowWith(list, R.id.tv_courseName, "SolidWorks建模基础");
        // While shown, the footer asks for the next page: once, as that page is empty.
        idleUntil(2000, 50, 20, () -> row(list, 0) == null);
        // The first page plus the single footer request make two calls to favorite_course_sets.
        assertEquals(2, asked.stream().filter(u -> u.contains("favorite_course_sets")).count());
        click(r);
        // Tapping a row starts the course screen with the course id in the courseBean extra.
        assertEquals("11", started(m).getStringExtra("courseBean"));
        click(r.findViewById(R.id.tv_courseOption));
        choose(R.id.tv_photos);
        // Confirming in the dialog removes the row at once; the server list is then polled until
        // it is empty too.
        assertEquals(0, size(list));
        until(() -> HttpRequest.getInstance().collectCourses(token, "0").execute().body().getData().isEmpty());
    }

    @Test
    public void learningListOpensACourseAndQuitsIt() throws Exception {
        String token = fresh();
        // An order for course 10 puts it in the fresh user's learning list.
        HttpRequest.getInstance().createOrder(token, "10", "10").execute();
        MyStudyActivity m = fromTab(R.id.tv_studentmubiao, MyStudyActivity.class);
        RecyclerView list = m.findViewById(R.id.recyclerView);
        View r = rowWith(list, R.id.tv_courseName, "3D打印入门");
        click(r);
        // A learning row opens the course detail screen.
        assertEquals(CourseDetailActivity.class.getName(), started(m).getComponent().getClassName());
        click(r.findViewById(R.id.tv_courseOption));
        choose(R.id.tv_photos);
        assertEquals(0, size(list));
        until(() -> HttpRequest.getInstance().getStudyCourse(token).execute().body().getData().isEmpty());
    }

    @Test
    public void couponsOpenAllCoursesOrTheCourseTheyAreFor() throws Exception {
        signIn("13800138000", "123456");
        MyYouhuiCardActivity y = fromTab(R.id.mycard, MyYouhuiCardActivity.class);
        // The all-types coupon opens the course list for type 0 with the all-courses title.
        click(rowWith(y.findViewById(R.id.recyclerView), R.id.tv_title, "所有类型消费").findViewById(R.id.tv_use));
        Intent all = started(y);
        assertEquals(CourseTypeActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("所有课程", all.getStringExtra("pageName"));
        assertEquals("0", all.getStringExtra("typeId"));
        click(rowWith(y.findViewById(R.id.recyclerView), R.id.tv_title, "购买课程").findViewById(R.id.tv_use));
        // A course coupon opens the detail of the course it is for.
        assertEquals("FDM打印机调校", text(loaded(next(y, CourseDetailActivity.class)), R.id.tv_courseName));
    }

    @Test
    public void askedAndRepliedTopicsOpenTheTopicDetail() throws Exception {
        signIn("13800138000", "123456");
        WendaActivity w = fromTab(R.id.tv_wenda, WendaActivity.class);
        click(rowWith(list(w, FaqiFragment.class), R.id.tv_content, "喷头堵了怎么办"));
        SimpleBackActivity d = next(w, SimpleBackActivity.class);
        RecyclerView replies = d.findViewById(R.id.recyclerView);
        // The detail screen is ready once it shows the topic title and at least one reply.
        waitFor(() -> "喷头堵了怎么办".equals(text(d, R.id.tv_title)) && replies.getAdapter().getItemCount() > 0);
        // A second account, the one that replied, is used for the replied tab.
        signIn("13700000001", "teach123");
        WendaActivity t = fromTab(R.id.tv_wenda, WendaActivity.class);
        click(t, R.id.btn_huifu);
        // A replied row joins the reply and its topic with a newline.
        click(rowWith(list(t, HuifuFragment.class), R.id.tv_content, "回复：先加热到220度再手动推丝，不行就换喉管。\n话题：喷头堵了怎么办"));
        // The topic travels as a serialised TopicDetail under data in the SimpleBackActivity
        // argument bundle.
        TopicDetail topic = (TopicDetail) started(t).getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getSerializable("data");
        assertEquals("1", topic.getId());
        assertEquals("10", topic.getCourseId());
    }

    @Test
    public void listsThatCannotReachTheServerStopRefreshingAndSaySo() throws Exception {
        String token = fresh();
        HttpRequest.getInstance().favoriteCourse(token, "11").execute();
        // The three screens are opened while the server is reachable, so only the later calls
        // fail.
        MyCollectActivity c = fromTab(R.id.tv_shoucang, MyCollectActivity.class);
        rowWith(c.findViewById(R.id.recyclerView), R.id.tv_courseName, "SolidWorks建模基础");
        MyStudyActivity s = fromTab(R.id.tv_studentmubiao, MyStudyActivity.class);
        WendaActivity w = fromTab(R.id.tv_wenda, WendaActivity.class);
        schoolAt(OFF, OFF);
        // A failed next page shows a toast and leaves pull-to-refresh enabled.
        c.onLoadMoreRequested();
        waitForToast("加载数据失败");
        assertTrue(c.findViewById(R.id.swipeRefreshLayout).isEnabled());
        // The same check runs over two activities and two fragments, all refresh listeners.
        for (SwipeRefreshLayout.OnRefreshListener page : new SwipeRefreshLayout.OnRefreshListener[]{c, s, page(w, FaqiFragment.class), page(w, HuifuFragment.class)}) {
            // A fragment's refresh view is found from its own view, an activity's from its window.
            SwipeRefreshLayout swipe = (page instanceof Fragment ? ((Fragment) page).getView() : ((Activity) page).getWindow().getDecorView()).findViewById(R.id.swipeRefreshLayout);
            swipe.setRefreshing(true);
            page.onRefresh();
            // Each failed refresh must switch the spinner off.
            waitFor(() -> !swipe.isRefreshing());
        }
    }

    /**
     * Returns the first hosted fragment of the given type and fails the test if there is none.
     */
    private static <F extends Fragment> F page(WendaActivity w, Class<F> type) {
        for (Fragment f : w.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /**
     * The list inside the matching fragment's view.
     */
    private static RecyclerView list(WendaActivity w, Class<? extends Fragment> type) {
        return page(w, type).getView().findViewById(R.id.recyclerView);
    }
}
