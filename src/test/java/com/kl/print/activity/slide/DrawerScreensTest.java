/*
 * Robolectric tests for two drawer screens opened from an idle dashboard: entry 1 opens
 * MoveActivity and entry 2 opens ReLodeActivity. Button taps and seek bar moves are checked
 * against the axis, temperature and filament fields of the PrinterCloud printer.
 */
package com.kl.print.activity.slide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.kl.print.PrintScreens;
import com.kl.print.R;

import org.junit.Test;

import standin.PrinterCloud;

public class DrawerScreensTest extends PrintScreens {
    private void open(int entry) {
        dashboard(serial);
        waitText(dash.get(), R.id.print_stat, "空闲");
        drawer(entry);
    }

    private static void slide(ReLodeActivity a, int id, int to) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(to);
        // setProgress from code does not call onStopTrackingTouch, so the screen's listener is
        // called by hand, as if a finger lifted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void moveAxes() {
        open(1);
        MoveActivity move = next(MoveActivity.class);
        click(move, R.id.move_xadd);
        waitToast("成功");
        click(move, R.id.move_button100);
        click(move, R.id.move_zadd);
        waitToast("成功");
        // Trace: the first X press moved X by 10, and after the 100 step was chosen, one Z press
        // moved Z by 100.
        assertEquals(10, PrinterCloud.printer(serial).x);
        assertEquals(100, PrinterCloud.printer(serial).z);
        click(move, R.id.move_bt_zero);
        waitToast("成功");
        assertEquals(0, PrinterCloud.printer(serial).z);
    }

    @Test
    public void loadAndUnloadFilamentWithTemperatures() {
        open(2);
        ReLodeActivity reload = next(ReLodeActivity.class);
        assertEquals("25℃", text(reload, R.id.reload_curr_temp));
        click(reload, R.id.reload_next);
        // Loading at 25℃, before the sliders raise the temperatures, fails with a toast.
        waitToast("操作失败");
        slide(reload, R.id.reload_seekBar, 200);
        slide(reload, R.id.hot_seekBar, 60);
        assertEquals("60℃", text(reload, R.id.temp_hot_target));
        waitText(reload, R.id.reload_curr_temp, "200℃");
        waitText(reload, R.id.hot_curr_temp, "60℃");
        click(reload, R.id.reload_next);
        waitToast("成功");
        assertEquals(10, PrinterCloud.printer(serial).filament);
        click(reload, R.id.reload_last);
        waitToast("成功");
        assertEquals(0, PrinterCloud.printer(serial).filament);
    }
}
