/*
 * Hosts DiscoverFragment in a plain FragmentActivity and checks what it shows from the server and
 * where its clicks lead. The discover helper waits until the channel titles, the teacher strip and
 * the banner adapter are all in, so every test starts from a filled tab. The pager helper reaches
 * the banner's ViewPager. Clicks are followed with Screens' next. The teachers test also renames a
 * teacher on the server and restores the name in a finally block, so other tests still see the
 * original.
 */
package com.example.online3d.discover;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.online3d.R;
import com.example.online3d.bean.CourseTeacherBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.discover.activity.CourseTeachersActivity;
import com.example.online3d.discover.activity.TeachersDetailActivity;
import com.example.online3d.discover.activity.WebActivity;
import com.example.online3d.discover.fragment.DiscoverFragment;
import com.example.online3d.httpapi.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab on the school stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends Screens {

    /**
     * Waits on all three parts because each fills a different area of the tab, and any one may
     * still be empty when another is done.
     */
    private DiscoverFragment discover() throws Exception {
        DiscoverFragment f = host(new DiscoverFragment());
        waitFor(() -> !text(f.getView(), R.id.tv_basiccourse3).isEmpty()
                && ((ViewGroup) f.getView().findViewById(R.id.ll_addScrollCourse)).getChildCount() > 0
                && pager(f).getAdapter() != null);
        return f;
    }

    /**
     * Measures the banner with unspecified size specs (0) and then reads its first child as the
     * ViewPager.
     */
    private static ViewPager pager(DiscoverFragment f) {
        ViewGroup banner = f.getView().findViewById(R.id.convenientBanner);
        banner.measure(0, 0);
        return (ViewPager) banner.getChildAt(0);
    }

    @Test
    public void bannersChannelsAndTeachersAreShownFromTheServer() throws Exception {
        DiscoverFragment f = discover();
        assertEquals(3, pager(f).getAdapter().getCount());
        assertEquals("基础课程", text(f.getView(), R.id.tv_basiccourse1));
        assertEquals("职业课程", text(f.getView(), R.id.tv_basiccourse2));
        assertEquals("名师风采", text(f.getView(), R.id.tv_basiccourse3));
        Map<String, String> prices = new HashMap<>();
        // Maps each of the eight course cards' names to its price label, using ids built from the
        // index, such as tv_courseName3 and tv_coursePrice3. A map size of 8 then shows that all
        // the names differ.
        for (int i = 1; i <= 8; i++) prices.put(text(f.getView(), id("tv_courseName" + i)), text(f.getView(), id("tv_coursePrice" + i)));
        assertEquals(8, prices.size());
        assertEquals("免费", prices.get("3D打印入门"));
        // Paid prices are shown with two decimals, a unit and a trailing space, while a free
        // course shows a word instead.
        assertEquals("99.00 元 ", prices.get("FDM打印机调校"));
        assertEquals("199.00 元 ", prices.get("工业产品设计实战"));
        assertTrue(text(f.getView(), R.id.tv_courseJoinCount1).matches("\\d+ 人参与 "));
        LinearLayout teachers = f.getView().findViewById(R.id.ll_addScrollCourse);
        assertEquals(2, teachers.getChildCount());
        // Clicking the second teacher card starts a screen carrying that teacher's
        // CourseTeacherBean.
        teachers.getChildAt(1).performClick();
        Intent started = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals("李华", ((CourseTeacherBean) started.getSerializableExtra("CourseTeacherBean")).getNickname());
    }

    @Test
    public void theTabLoadsAgainWhenItsViewComesBack() throws Exception {
        DiscoverFragment f = discover();
        FragmentManager fm = f.getFragmentManager();
        // its view made again on the same fragment loads again, and the banner keeps one page per banner
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        // the view goes again before its replies are in
        fm.beginTransaction().detach(f).commitNow();
        // The tab's replies arrive while it is detached, with no view to fill.
        replies();
        fm.beginTransaction().attach(f).commitNow();
        replies();
        assertEquals(3, pager(f).getAdapter().getCount());
    }

    @Test
    public void bannerAndEntryLinksOpenAWebPageWithTheirUrlAndTitle() throws Exception {
        DiscoverFragment f = discover();
        pager(f).getChildAt(0).performClick();
        WebActivity banner = next(f.getActivity(), WebActivity.class);
        // The expected URL is built from the school.url system property, whereas the entry link
        // checked below is a fixed absolute URL.
        assertEquals(System.getProperty("school.url") + "page/spring-sale", shadowOf((WebView) banner.findViewById(R.id.webView)).getLastLoadedUrl());
        f.getView().findViewById(R.id.tv_vocationalcollege).performClick();
        WebActivity page = next(f.getActivity(), WebActivity.class);
        assertEquals("职业院校", text(page.getWindow().getDecorView(), R.id.tv_header_pageName));
        assertEquals("http://www.school.example/page/professional", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aCourseCardOpensItsDetail() throws Exception {
        DiscoverFragment f = discover();
        f.getView().findViewById(R.id.ll_courseLayout6).performClick();
        CourseDetailActivity detail = loaded(next(f.getActivity(), CourseDetailActivity.class));
        // The detail opened from card 6 shows the same course name as that card.
        assertEquals(text(f.getView(), R.id.tv_courseName6), text(detail.getWindow().getDecorView(), R.id.tv_courseName));
    }

    /**
     * Looks up a view id from its resource name at run time, for the ids the price loop builds.
     */
    private int id(String name) {
        return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
    }

    @Test
    public void theTeachersListOpensATeachersDetail() throws Exception {
        DiscoverFragment f = discover();
        f.getView().findViewById(R.id.tv_basiccourse3).performClick();
        CourseTeachersActivity list = next(f.getActivity(), CourseTeachersActivity.class);
        assertEquals("名师风采", text(list.getWindow().getDecorView(), R.id.tv_header_pageName));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The teachers list holds two rows, the same two teachers as the tab's strip.
        waitFor(() -> size(rv) == 2);
        assertEquals("高级讲师", text(row(rv, 0), R.id.tv_coursePrice));
        row(rv, 0).performClick();
        TeachersDetailActivity teacher = next(list, TeachersDetailActivity.class);
        WebView about = teacher.findViewById(R.id.webView);
        waitFor(() -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
        assertEquals("张明", text(teacher.getWindow().getDecorView(), R.id.tv_userName));
        assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("十年3D打印教学经验"));
        // 张明 renames himself meanwhile: a pull to refresh shows it
        login("13700000001", "teach123");
        // The token of the teacher just logged in authorises the rename.
        String token = AccountData.loadAccount(ctx).getToken();
        try {
            HttpRequest.getInstance().changeUserInfo(token, "张明老师", null, null, null).execute();
            // Calls the refresh handler directly, as a pull to refresh would.
            list.onRefresh();
            waitFor(() -> text(row(rv, 0), R.id.tv_courseName).equals("张明老师"));
        } finally {
            // Puts the original nickname back even when the wait fails, so later tests see the
            // teacher unchanged.
            HttpRequest.getInstance().changeUserInfo(token, "张明", null, null, null).execute();
        }
    }
}
