/*
 * Robolectric tests for PrintSelectSettingActivity, the printer list reached from the dashboard's
 * nav_more entry, and the screens it leads to. open() shows a dashboard, taps through to the list
 * and keeps its RecyclerView in rows, which rowText() and operate() then read and long-click. The
 * tests cover listing and choosing printers, renewing an expired leased printer through package
 * and payment screens, binding by serial, renaming and deleting. They also check the toast shown
 * when the cloud cannot be reached. The chosen printer is checked through the Code and titleName
 * preferences.
 */
package com.kl.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.utils.AccountUtils;
import com.kl.print.PrintScreens;
import com.kl.print.R;
import com.kl.print.activity.zxing.AddDeviceNumberActivity;
import com.kl.print.activity.zxing.CaptureActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PrinterCloud;

public class PrintSelectSettingActivityTest extends PrintScreens {
    private RecyclerView rows;

    /**
     * Opens the dashboard for code first, so dash holds that dashboard while the list is in front
     * of it.
     */
    private PrintSelectSettingActivity open(String code) {
        dashboard(code);
        click(dash.get(), R.id.nav_more);
        PrintSelectSettingActivity list = next(PrintSelectSettingActivity.class);
        rows = list.findViewById(R.id.select_recycler);
        return list;
    }

    private static String rowText(RecyclerView rows, int count, int i) {
        return ((TextView) row(rows, count, i).findViewById(R.id.setting_text_name)).getText().toString();
    }

    private static Dialog dialog() {
        // Waits until the most recent dialog is on screen, so a dialog from an earlier step that
        // is already dismissed does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Long-clicks row {@code i} and picks rename (positive) or delete (negative). */
    private void operate(int count, int i, int which) {
        row(rows, count, i).performLongClick();
        // The long-click menu is a support AlertDialog, so its button can be looked up by the
        // DialogInterface constant passed as which.
        click(((AlertDialog) dialog()).getButton(which));
    }

    @Test
    public void boundPrintersListAndChoosingOne() {
        String other = "SN" + System.nanoTime();
        PrinterCloud.bind(user, other, "二号机");
        open("");
        assertEquals("选择打印机", text(dash.get(), R.id.print_title));
        // Each row shows the printer name with its status in brackets, and tv_available says
        // whether the printer may be used.
        assertEquals("一号机(空闲)", rowText(rows, 2, 0));
        assertEquals("可用", ((TextView) row(rows, 2, 0).findViewById(R.id.tv_available)).getText().toString());
        click(row(rows, 2, 1));
        assertEquals(other, pref("Code"));
        // The dashboard reads the chosen printer again when resumed, so pausing and resuming it
        // brings the new name into its title.
        dash.pause().resume();
        assertEquals("二号机", text(dash.get(), R.id.print_title));
    }

    @Test
    public void anExpiredLeasedPrinterLeadsToItsRenewalPackagesAndPayment() throws Exception {
        // Saves a registered account before the list loads, fetched synchronously with execute().
        AccountUtils.saveAccount(app(), ProductApi.getInstance().registerUser("4", "").execute().body());
        PrinterCloud.bind(user, "KL200L0001", "租赁机");
        PrintSelectSettingActivity list = open("");
        // The test expects this serial's row to show as expired, and expects a tap on it to ask
        // about renewal rather than choose it.
        assertEquals("已到期", ((TextView) row(rows, 2, 1).findViewById(R.id.tv_available)).getText().toString());
        click(row(rows, 2, 1));
        AlertDialog ask = (AlertDialog) dialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The package screen is started from the list activity, so it is built here from that
        // activity's started intent.
        SimpleBackActivity packages = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitText(packages, R.id.tv_head_title, "选择租赁套餐");
        assertEquals("3个月", text(row(packages.findViewById(R.id.recyclerview), 3, 1), R.id.tv_name));
        // findViewById returns the first rl_package in the view tree, so that package is chosen
        // before going on to payment.
        click(packages.findViewById(R.id.rl_package));
        click(packages, R.id.tv_next);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SimpleBackActivity pay = next(SimpleBackActivity.class);
        assertEquals("199", text(pay, R.id.tv_price));
    }

    @Test
    public void bindPrinterBySerialAndName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PrintSelectSettingActivity list = open("");
        click(list, R.id.select_scan);
        CaptureActivity scan = next(CaptureActivity.class);
        // The view that leads to manual serial entry is reached by position: the second child of
        // the first child of the content root.
        click(((ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        AddDeviceNumberActivity add = next(AddDeviceNumberActivity.class);
        String serial2 = "SN" + System.nanoTime();
        ((EditText) add.findViewById(R.id.add_edit)).setText(serial2);
        ((EditText) add.findViewById(R.id.add_editName)).setText("新打印机");
        click(add, R.id.add_confirm);
        Dialog done = dialog();
        assertEquals("绑定成功", ((TextView) done.findViewById(R.id.tong_tv)).getText().toString());
        click(done.findViewById(R.id.comfin));
        // Confirming the success dialog finishes the add screen with RESULT_OK, and the new serial
        // and name become the chosen printer in preferences.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(serial2, pref("Code"));
        assertEquals("新打印机", pref("titleName"));
        assertNotNull(PrinterCloud.printer(serial2));
    }

    @Test
    public void renameChosenPrinter() {
        open(serial);
        operate(1, 0, DialogInterface.BUTTON_POSITIVE);
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.name_edit)).setText("车间打印机");
        click(name.findViewById(R.id.name_sure));
        waitToast("修改成功");
        waitFor(() -> "车间打印机(空闲)".equals(rowText(rows, 1, 0)));
        assertEquals("车间打印机(空闲)", rowText(rows, 1, 0));
        // titleName is only checked after a second of main-looper time has run, so its save is
        // expected to happen in later main-thread work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("车间打印机", pref("titleName"));
    }

    @Test
    public void deleteChosenPrinter() throws Exception {
        PrinterCloud.bind(user, "SN" + System.nanoTime(), "二号机");
        open(serial);
        operate(2, 0, DialogInterface.BUTTON_NEGATIVE);
        // Runs pending main-thread work and then gives the unbind reply half a second of real
        // time. The row count must still be 2, because the adapter may only change on the UI
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals("the rows change on the UI thread only", 2, rows.getAdapter().getItemCount());
        waitToast("解绑成功");
        // Once the toast shows, the deleted first row is gone and the second printer has moved to
        // row 0.
        assertEquals("二号机(空闲)", rowText(rows, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Deleting the chosen printer clears Code, checked after a second of main-looper time.
        assertEquals("", pref("Code"));
    }

    @Test
    public void listAndDeleteSayWhenThePrinterCloudIsOutOfReach() throws Exception {
        PrinterCloud.bind(user, "SN" + System.nanoTime(), "二号机");
        open(serial);
        // Waits for the list's two rows to load before the cloud is taken out of reach.
        row(rows, 2, 0);
        offline().close();
        operate(2, 0, DialogInterface.BUTTON_NEGATIVE);
        waitToast("网路连接失败");
        // Clears the recorded toasts so the next wait can only match a toast from the freshly
        // built list.
        ShadowToast.reset();
        Robolectric.buildActivity(PrintSelectSettingActivity.class).setup();
        waitToast("网路连接失败");
        waitFor(PrintScreens::callsDone);
        assertTrue(callsDone());
    }
}
