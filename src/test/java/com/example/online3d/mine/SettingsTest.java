/*
 * Checks the settings screen and the screens it opens, each test starting from a signIn that logs
 * into both the school and the mall. Cache size is shown and cleared, the about screen asks for
 * call permission before dialling and opens the site in a WebActivity, logout clears both accounts
 * and the saved printer choice, and feedback is refused when empty and kept open when the server
 * cannot be reached.
 */
package com.example.online3d.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.example.online3d.R;
import com.example.online3d.date.AccountData;
import com.example.online3d.discover.activity.WebActivity;
import com.example.online3d.mine.activity.AboutActivity;
import com.example.online3d.mine.activity.FeedbackActivity;
import com.example.online3d.mine.activity.SettingActivity;
import com.example.online3d.product.utils.AccountUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, logout and feedback, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineScreens {

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        signIn("13800138000", "123456");
        File junk = new File(ctx.getCacheDir(), "junk.bin");
        // 3000 bytes make the cache large enough to be shown in KB.
        Files.write(junk.toPath(), new byte[3000]);
        SettingActivity s = fromTab(R.id.setting, SettingActivity.class);
        assertTrue(text(s, R.id.tv_cache).endsWith("KB"));
        click(s, R.id.rl_cache);
        waitForToast("清除缓存成功");
        // After clearing, the size reads 0B and the file is gone.
        assertEquals("0B", text(s, R.id.tv_cache));
        assertFalse(junk.exists());
    }

    @Test
    public void aboutShowsTheVersionCallsOnceAllowedAndOpensTheSite() throws Exception {
        signIn("13800138000", "123456");
        SettingActivity s = fromTab(R.id.setting, SettingActivity.class);
        click(s, R.id.rl_about);
        AboutActivity a = next(s, AboutActivity.class);
        assertEquals("Android 1.0", text(a, R.id.tv_version));
        click(a, R.id.ll_phone);
        // The first tap only requests CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity; taking it here leaves
        // the call intent for started below.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand with request code 0, after which the call is placed.
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = started(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        click(a, R.id.ll_web);
        WebActivity web = next(a, WebActivity.class);
        assertEquals("http://www.company.example", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheAccountsAndThePrinterChoice() throws Exception {
        signIn("13800138000", "123456");
        // A printer choice is saved under Code and modeName so logout can be seen to clear it.
        SharedPreferencesUtils.saveString(ctx, "Code", "P1");
        SharedPreferencesUtils.saveString(ctx, "modeName", "M1");
        SettingActivity s = fromTab(R.id.setting, SettingActivity.class);
        assertEquals("小明", text(tab.getView(), R.id.tv_userName));
        click(s, R.id.btn_logout);
        // Logout waits for the positive button of the confirm dialog.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> s.isFinishing() && "登录/注册".equals(text(tab.getView(), R.id.tv_userName)));
        assertFalse(AccountData.isLogin(ctx));
        assertFalse(AccountUtils.isLogin(ctx));
        // The values read back are empty strings, not the ? default, so logout sets the keys to ""
        // instead of removing them.
        assertEquals("", SharedPreferencesUtils.getString(ctx, "Code", "?"));
        assertEquals("", SharedPreferencesUtils.getString(ctx, "modeName", "?"));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        signIn("13800138000", "123456");
        FeedbackActivity f = fromTab(R.id.yijian, FeedbackActivity.class);
        click(f, R.id.btn_commit);
        // Empty content is refused with a toast before anything is sent.
        waitForToast("请填写反馈内容");
        click(f, R.id.checkbox2);
        // Ticking the second box clears the first, so only one type is chosen.
        assertFalse(((android.widget.CheckBox) f.findViewById(R.id.checkbox1)).isChecked());
        type(f, R.id.et_content, "视频播放卡顿");
        schoolAt(OFF, OFF);
        click(f, R.id.btn_commit);
        waitForToast("提交反馈失败");
        // With the server unreachable the failure toast shows and the screen stays open for a
        // retry.
        assertFalse(f.isFinishing());
        schoolBack();
        click(f, R.id.btn_commit);
        waitForToast("提交反馈成功");
        // Once the school is restored, the same text is accepted and the screen finishes.
        assertTrue(f.isFinishing());
    }
}
