/*
 * Robolectric tests that drive the printer dashboard, PrintActivity, against a printer held in
 * PrinterCloud. Each test sets printer fields with printer() and opens the screen with
 * dashboard(). It then waits for the status text, toasts or preferences the screen should produce.
 * The tests cover live readings, pause, resume, cancel and restart, readings from a printer that
 * is not the chosen one, a printer held by another user, and an unknown serial.
 */
package com.kl.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.kl.print.PrintScreens;
import com.kl.print.R;
import com.kl.print.utils.MyProgressBar;
import com.kl.print.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.PrinterCloud;

public class PrintActivityTest extends PrintScreens {
    private boolean enabled(int id) {
        return dash.get().findViewById(id).isEnabled();
    }

    @Test
    public void dashboardShowsChosenPrinterStatus() {
        printer(serial, p -> {
            // Current and target values are equal, 210 for the nozzle and 60 for the bed, so the
            // readings asserted below hold whichever of the pair the screen displays.
            p.state = 2; p.speed = 0; p.fan = 50; p.progress = 40; p.noz = p.nozT = 210; p.bed = p.bedT = 60;
            p.model = p.modelName = "part03.gcode"; p.user = user;
        });
        PrintActivity a = dashboard(serial);
        waitText(a, R.id.print_stat, "正在打印");
        assertEquals("210℃", text(a, R.id.print_pentouwendu));
        assertEquals("60℃", text(a, R.id.print_hot));
        // The model appears without its ".gcode" ending. print_sudu shows the speed value 0, and
        // print_speed shows the fan value 50.
        assertEquals("part03", text(a, R.id.print_mode));
        assertEquals("0%", text(a, R.id.print_sudu));
        assertEquals("50%", text(a, R.id.print_speed));
        MyProgressBar bar = a.findViewById(R.id.print_MyProgressBar);
        assertEquals(40, bar.getProgress());
        assertEquals("210", pref("pentemp"));
        // Progress updates must not register new global layout listeners, so the count taken here
        // has to stay the same after two more setProgress calls.
        int listeners = layoutListeners(bar);
        bar.setProgress(41);
        bar.setProgress(42);
        assertEquals(listeners, layoutListeners(bar));
    }

    private static int layoutListeners(View v) {
        // Reads the ViewTreeObserver's private listener list by reflection and calls its size(),
        // since the framework gives no public count.
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(v.getViewTreeObserver(), "mOnGlobalLayoutListeners"), "size");
    }

    @Test
    public void printPauseResumeCancelAndPrintAgain() {
        printer(serial, p -> p.speed = 0);
        SharedPreferencesUtils.saveString(app(), "modeId", "part01.gcode");
        SharedPreferencesUtils.saveString(app(), "modeName", "part01");
        PrintActivity a = dashboard(serial);
        waitText(a, R.id.print_stat, "空闲");
        assertTrue(enabled(R.id.print_start));
        click(a, R.id.print_start);
        waitText(a, R.id.print_stat, "正在打印");
        assertEquals("part01.gcode", PrinterCloud.printer(serial).model);
        click(a, R.id.print_stop);
        waitToast("暂停成功");
        waitText(a, R.id.print_stat, "暂停打印");
        assertTrue(enabled(R.id.print_start));
        click(a, R.id.print_start);
        waitToast("成功");
        waitText(a, R.id.print_stat, "正在打印");
        click(a, R.id.print_cancel);
        waitToast("取消成功");
        waitText(a, R.id.print_stat, "空闲");
        // Cancelling clears the saved modeId, which disables start until a model is saved again.
        assertEquals("", pref("modeId"));
        assertFalse(enabled(R.id.print_start));
        SharedPreferencesUtils.saveString(app(), "modeId", "part02.gcode");
        SharedPreferencesUtils.saveString(app(), "modeName", "part02");
        // The open dashboard picks up the newly saved model by itself, without being reopened, so
        // the test polls until start is enabled.
        waitFor(() -> enabled(R.id.print_start));
        click(a, R.id.print_start);
        waitText(a, R.id.print_stat, "正在打印");
        assertEquals("part02.gcode", PrinterCloud.printer(serial).model);
    }

    @Test
    public void statusOfAnotherDeviceOnlyUpdatesCachedValues() {
        String other = "SN" + System.nanoTime();
        PrinterCloud.bind(user, other, "二号机");
        PrintActivity a = dashboard(serial);
        waitText(a, R.id.print_pentouwendu, "25℃");
        click(a, R.id.nav_more);
        PrintSelectSettingActivity list = next(PrintSelectSettingActivity.class);
        click(row(list.findViewById(R.id.select_recycler), 2, 1));
        assertEquals(other, pref("Code"));
        printer(serial, p -> p.nozT = 210);
        // Readings from the printer that is no longer chosen still reach the currTemp preference,
        // but the dashboard's nozzle text keeps its old 25℃.
        waitFor(() -> "210".equals(pref("currTemp")));
        assertEquals("210", pref("currTemp"));
        assertEquals("25℃", text(a, R.id.print_pentouwendu));
    }

    @Test
    public void printerUsedByAnotherUserLocksControls() {
        PrinterCloud.occupy(serial, "someone");
        printer(serial, p -> p.speed = 0);
        PrintActivity a = dashboard(serial);
        waitText(a, R.id.print_stat, "正在打印");
        assertTrue(a.isOccupy);
        for (int id : new int[]{R.id.print_start, R.id.print_select_mode, R.id.print_stop, R.id.print_cancel}) assertFalse(enabled(id));
        drawer(1);
        waitToast("设备被占用");
        // getNextStartedActivity gives null when no activity was started, which shows the drawer
        // entry opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownPrinterShowsOffline() {
        PrintActivity a = dashboard("NOPE" + System.nanoTime());
        waitText(a, R.id.print_stat, "设备不在线");
        assertFalse(enabled(R.id.print_select_mode));
    }
}
