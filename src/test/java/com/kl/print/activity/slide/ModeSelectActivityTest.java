/*
 * Robolectric tests for ModeSelectActivity, the model picker opened from the dashboard's
 * select-model button, which has an SD card tab and a cloud library tab. pick() waits for an idle
 * dashboard, while picker() builds the picker itself and returns its controller so a test can tear
 * it down early. The tests check paging through SD card files, the empty-card toast and that
 * leaving early causes no crash. They also check choosing a cloud model through its detail, 3D
 * page and photo screens, ending in the modeId and modeName preferences.
 */
package com.kl.print.activity.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.kl.print.PrintScreens;
import com.kl.print.R;
import com.kl.print.activity.slide.fragment.ModeNetDetailActivity;
import com.kl.print.activity.slide.fragment.ModePhotoViewActivity;
import com.kl.print.activity.slide.fragment.WebViewActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.SharedPreferencesUtils;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class ModeSelectActivityTest extends PrintScreens {
    private ModeSelectActivity pick() {
        dashboard(serial);
        waitText(dash.get(), R.id.print_stat, "空闲");
        click(dash.get(), R.id.print_select_mode);
        return next(ModeSelectActivity.class);
    }

    /** Opens the model picker from the dashboard shown. */
    private ActivityController<ModeSelectActivity> picker() {
        click(dash.get(), R.id.print_select_mode);
        // getNextStartedActivity takes the started intent off the queue, and the picker is built
        // from it and brought to resumed by setup().
        return Robolectric.buildActivity(ModeSelectActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static String name(RecyclerView grid, int count, int i, int id) {
        return ((TextView) row(grid, count, i).findViewById(id)).getText().toString();
    }

    @Test
    public void pickModelFromSdCardWithPaging() throws Exception {
        ModeSelectActivity pick = pick();
        RecyclerView grid = pick.findViewById(R.id.sd_recyclerView);
        // Pages hold 10 files: the first page starts at part01, and the second holds only part11
        // and part12.
        assertEquals("part01.gcode", name(grid, 10, 0, R.id.sd_text));
        click(pick, R.id.sdcard_next);
        // Half a second lets the page request finish, but the adapter must still report the old 10
        // rows, since rows only change on the UI thread.
        Thread.sleep(500);
        assertEquals("the rows change on the UI thread only", 10, grid.getAdapter().getItemCount());
        assertEquals("part11.gcode", name(grid, 2, 0, R.id.sd_text));
        click(pick, R.id.sdcard_next);
        waitToast("已经是最后一页了");
        // An unknown serial as Code makes the page request fail, which shows a toast and empties
        // the grid.
        SharedPreferencesUtils.saveString(app(), "Code", "NOPE" + System.nanoTime());
        click(pick, R.id.sdcard_last);
        waitToast("获取失败");
        waitFor(() -> grid.getChildCount() == 0);
        assertEquals(0, grid.getChildCount());
        SharedPreferencesUtils.saveString(app(), "Code", serial);
        // With the serial restored, next shows the second page again, whose row 1 is part12.
        click(pick, R.id.sdcard_next);
        click(row(grid, 2, 1));
        assertTrue(pick.isFinishing());
        // The dashboard reads the picked model on resume, showing its name without ".gcode" and
        // enabling start.
        dash.pause().resume();
        assertEquals("part12", text(dash.get(), R.id.print_mode));
        assertEquals("part12.gcode", pref("modeId"));
        assertTrue(dash.get().findViewById(R.id.print_start).isEnabled());
    }

    @Test
    public void emptySdCardIsToldEachTimeThePickerOpens() {
        printer(serial, p -> p.sd.clear());
        dashboard(serial);
        waitText(dash.get(), R.id.print_stat, "空闲");
        // Each round opens a picker and destroys it, so the second round checks that the
        // empty-card toast is shown again and not just on the first opening.
        for (int i = 0; i < 2; i++) {
            ActivityController<ModeSelectActivity> pick = picker();
            waitToast("外部储存卡没有模型");
            pick.pause().stop().destroy();
        }
    }

    @Test
    public void leavingTheCloudLibraryBeforeItsRequestFails() throws Exception {
        dashboard(serial);
        waitText(dash.get(), R.id.print_stat, "空闲");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Throwables that reach the default handler, such as ones from background threads after
        // the picker is gone, are collected so the test can require that there are none.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            try (ServerSocket proxy = offline()) {
                // The picker is torn down while the socket from offline() is still open, before
                // its cloud request has an answer.
                picker().pause().stop().destroy();
            }
            waitFor(PrintScreens::callsDone);
            assertTrue(callsDone());
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    @Test
    public void pickModelFromCloudLibrary() throws Exception {
        SharedPreferencesUtils.saveInt(app(), "id", 1); // the category chosen in an earlier session
        ModeSelectActivity pick = pick();
        ((ViewPager) pick.findViewById(R.id.mode_select_pager)).setCurrentItem(1);
        ListView types = pick.findViewById(R.id.mode_listView);
        RecyclerView grid = pick.findViewById(R.id.net_recyclerView);
        assertEquals("玩具1", name(grid, 20, 0, R.id.net_item_name));
        // Scrolling towards the end of the first 20 models loads the next batch, bringing the
        // count to 23.
        grid.smoothScrollToPosition(19);
        waitFor(() -> grid.getAdapter().getItemCount() == 23);
        grid.scrollToPosition(22);
        assertEquals("玩具23", name(grid, 23, 22, R.id.net_item_name));
        assertEquals(3, types.getAdapter().getCount());
        // Selects category 2, which has no models, by passing the row view, its position and its
        // id.
        types.performItemClick(types.getChildAt(2), 2, 2);
        waitText(pick, R.id.net_data, "该分类无模型");
        types.performItemClick(types.getChildAt(1), 1, 1);
        // After category 1 is chosen, the grid still holds the empty list from category 2 half a
        // second later, since models only change on the UI thread.
        Thread.sleep(500);
        assertEquals("the models change on the UI thread only", 0, grid.getAdapter().getItemCount());
        assertTrue(types.getChildAt(1).isSelected());
        click(row(grid, 5, 0));
        // The detail screen is started for a result, so the picker finishes only once that result
        // is fed back below.
        ShadowActivity.IntentForResult chosen = shadowOf(pick).getNextStartedActivityForResult();
        ModeNetDetailActivity detail = Robolectric.buildActivity(ModeNetDetailActivity.class, chosen.intent).setup().get();
        waitText(detail, R.id.detail_info, "模型详情:工具1，PLA，层高0.2mm");
        assertEquals("工具1", text(detail, R.id.user_title));
        click(detail, R.id.user_3d);
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals(Constants.Mode_SHOW_IP + "?id=201", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        ViewPager images = detail.findViewById(R.id.detail_viewpager);
        waitFor(() -> images.getChildCount() > 0);
        click(images.getChildAt(0).findViewById(R.id.mode_page_iv));
        ModePhotoViewActivity photos = next(ModePhotoViewActivity.class);
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.photo_pager)).getAdapter().getCount());
        // Printing from the detail screen saves the model id and name and returns RESULT_OK.
        click(detail, R.id.mode_print);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("201", pref("modeId"));
        assertEquals("工具1", pref("modeName"));
        shadowOf(pick).receiveResult(chosen.intent, Activity.RESULT_OK, new Intent());
        assertTrue(pick.isFinishing());
    }
}
