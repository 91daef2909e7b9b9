/*
 * Drives the account screens reached from the mine tab under Robolectric, using the MineScreens
 * helpers: fromTab opens a screen by tapping a tab row, type and tap fill and press views, and
 * schoolAt redirects the school API and login URL until schoolBack runs after the test.
 * Registration and password reset read the SMS code or captcha back from SchoolServer instead of
 * guessing it. Login is checked on three sides: the school account, the mall account through
 * AccountUtils, and the chat user through EMClient. Failure tests point the school at a missing
 * path, a closed port or a server that does not log in, and check the form stays usable.
 */
package com.example.online3d.mine;

import com.example.online3d.R;
import com.example.online3d.date.AccountData;
import com.example.online3d.mine.activity.ChangeNicknameActivity;
import com.example.online3d.mine.activity.ChangeUserInfoActivity;
import com.example.online3d.mine.activity.SettingActivity;
import com.example.online3d.mine.fragment.MineFragment;
import com.example.online3d.mine.fragment.activity.RegisterActivity;
import com.example.online3d.mine.fragment.activity.RegisterHtmlActivity;
import com.example.online3d.product.utils.AccountUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, login, forgotten password and profile, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MineScreens {

    @Test
    public void registerWithTheSmsCodeTheServerSent() throws Exception {
        RegisterActivity a = fromTab(R.id.rl_userLayout, RegisterActivity.class);
        // The phone number follows the clock: nanoTime 123456789012345 gives 123456789012
        // microseconds, and mod 100000000 that is 56789012, so the number is 13756789012; %08d
        // pads small values such as 42 to 00000042.
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        type(a, R.id.registerphone, phone);
        // Tapping register with no password is refused with a toast before any code is requested.
        tap(a, "注册");
        waitForToast("请输入密码");
        type(a, R.id.registerpass, "pass99");
        click(a, R.id.registersms);
        waitForToast("发送成功");
        // A made-up code is tried first so the wrong-or-expired toast is checked before the real
        // code is entered.
        type(a, R.id.registersms, "000000");
        tap(a, "注册");
        waitForToast("短信验证码错误或已过期");
        // The code is whatever the server recorded for this phone, read back from SchoolServer.
        type(a, R.id.registersms, SchoolServer.lastSmsCode(phone));
        tap(a, "注册");
        waitForToast("注册成功，请登录");
        // Success swaps the register panel for the login panel.
        assertTrue(shown(a, R.id.loginrelative));
        assertFalse(shown(a, R.id.registerbackground));
    }

    @Test
    public void loginSignsInToSchoolMallAndChatAndUpdatesTheTab() throws Exception {
        // Chat server state is reset so the chat sign-in during login starts from a known state.
        EMServer.reset();
        RegisterActivity a = fromTab(R.id.rl_userLayout, RegisterActivity.class);
        // Before login the tab shows the login/register prompt instead of a name.
        assertEquals("登录/注册", text(tab.getView(), R.id.tv_userName));
        tap(a, "已有账号？去登录");
        type(a, R.id.loginphone, "13800138000");
        type(a, R.id.loginpass, "123456");
        tap(a, "登录");
        // The agreement checkbox is still unticked, so login is refused.
        waitForToast("请同意用户协议");
        tap(a, "《用户协议》");
        RegisterHtmlActivity terms = next(a, RegisterHtmlActivity.class);
        // The agreement page is built from the school.url property plus page/agreement.
        assertEquals(System.getProperty("school.url") + "page/agreement", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        click(a, R.id.logincheckbox);
        tap(a, "登录");
        // The screen finishing marks a completed login; the tab then shows the profile's name and
        // about line.
        waitFor(a::isFinishing);
        assertEquals("小明", text(tab.getView(), R.id.tv_userName));
        assertEquals("热爱建模", text(tab.getView(), R.id.tv_userAbout));
        assertTrue(AccountUtils.isLogin(ctx));
        // The chat client must be signed in as the user mapped to this school account.
        assertEquals("3dpedu4", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registrationAndSmsRefusedWithAnHttpErrorAreNotShownAsSent() throws Exception {
        RegisterActivity a = open(RegisterActivity.class, new Intent(ctx, RegisterActivity.class));
        // Calls go to a path under school.url that does not exist, so they get an HTTP error
        // rather than a connection failure.
        schoolAt(System.getProperty("school.url") + "gone/", OFF);
        type(a, R.id.registerphone, "13712345678");
        click(a, R.id.registersms);
        waitForToast("服务器异常!");
        type(a, R.id.registerpass, "pass99");
        type(a, R.id.registersms, "123456");
        // Clearing toasts keeps the next wait from matching the server-error toast left by the SMS
        // step.
        ShadowToast.reset();
        tap(a, "注册");
        waitForToast("服务器异常!");
        // The register panel stays visible after the refused registration.
        assertTrue(shown(a, R.id.registerbackground));
    }

    @Test
    public void failedLoginsAreShownAndLeaveTheFormUsable() throws Exception {
        EMServer.reset();
        // The chat user is created ahead with another password; the final login, after the school
        // accepts the credentials, is expected to end in the English wrong-password toast without
        // finishing.
        EMClient.getInstance().createAccount("3dpedu4", "other");
        RegisterActivity a = open(RegisterActivity.class, new Intent(ctx, RegisterActivity.class));
        click(a, R.id.logincheckbox);
        type(a, R.id.loginphone, "13800138000");
        type(a, R.id.loginpass, "654321");
        tap(a, "登录");
        waitForToast("用户名或密码错误");
        // Waits until no OkHttp connection thread is left from the refused login, so it cannot run
        // against the school URLs switched next.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        type(a, R.id.loginpass, "123456");
        // Both the API and the login form now point at the closed port; the progress dialog
        // closing shows the failure left the form usable.
        schoolAt(OFF, OFF + "login");
        tap(a, "登录");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The login form goes to the print cloud server's /login, which answers but not as the
        // school, giving the server-error toast.
        schoolAt(OFF, "http://127.0.0.1:" + System.getProperty("print.cloud.port") + "/login");
        tap(a, "登录");
        waitForToast("服务器异常!");
        // With the school restored, the password is right, so only the chat sign-in is left to
        // fail.
        schoolBack();
        tap(a, "登录");
        waitForToast("username or password is wrong");
        assertFalse(a.isFinishing());
        // Reset again so the chat user made above does not carry into later tests.
        EMServer.reset();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsAndCaptcha() throws Exception {
        String phone = "13700000003";
        RegisterActivity a = open(RegisterActivity.class, new Intent(ctx, RegisterActivity.class));
        tap(a, "忘记密码？");
        type(a, R.id.change_phone, phone);
        click(a, R.id.change_xiayibu);
        // The first request for this phone goes straight to the code-and-new-password step.
        waitFor(() -> shown(a, R.id.rl_change2));
        tap(a, "返回登录");
        tap(a, "忘记密码？");
        click(a, R.id.change_xiayibu);
        // Asking again for the same phone brings up the image captcha row before the SMS is sent.
        waitFor(() -> shown(a, R.id.ll_img_code));
        type(a, R.id.et_img_code, SchoolServer.lastCaptcha(phone));
        click(a, R.id.change_xiayibu);
        waitFor(() -> shown(a, R.id.rl_change2));
        type(a, R.id.change_yanzhengma, SchoolServer.lastSmsCode(phone));
        type(a, R.id.change_mima, "newpass1");
        tap(a, "确定修改");
        waitForToast("修改成功");
        // A successful change returns to the login panel, and the new password is then proven by
        // logging in and getting a token.
        assertTrue(shown(a, R.id.loginrelative));
        login(phone, "newpass1");
        assertNotNull(AccountData.loadAccount(ctx).getToken());
    }

    @Test
    public void profileNicknameEmailGenderSignatureAndAvatarAreSaved() throws Exception {
        // fresh() registers and signs in a new user and returns its token; six token characters
        // make the nickname differ on each run.
        String nick = "新" + fresh().substring(0, 6);
        ChangeUserInfoActivity p = fromTab(R.id.rl_userLayout, ChangeUserInfoActivity.class);
        click(p, R.id.rl_userNickName);
        ChangeNicknameActivity n = next(p, ChangeNicknameActivity.class);
        assertTrue(atHeaderRight(n, R.id.tv_header_rightName));
        type(n, R.id.edit_query, nick);
        click(n, R.id.tv_header_rightName);
        // back hands the nickname screen's result to the profile screen, as the system would when
        // the child finishes.
        back(p, n);
        click(p, R.id.rl_userEmail);
        ChangeNicknameActivity e = next(p, ChangeNicknameActivity.class);
        type(e, R.id.edit_query, "bad");
        click(e, R.id.tv_header_rightName);
        waitForToast("邮箱格式不正确");
        // A malformed email is refused and the editor stays open.
        assertFalse(e.isFinishing());
        type(e, R.id.edit_query, "me@school.cn");
        click(e, R.id.tv_header_rightName);
        back(p, e);
        click(p, R.id.rl_userSex);
        choose(R.id.tv_man);
        type(p, R.id.et_userSign, "爱打印");
        click(p, R.id.rl_userIcon);
        // Choosing photos starts a picker; the test answers it with a three-byte file as
        // RESULT_OK.
        choose(R.id.tv_photos);
        Intent pick = started(p);
        File img = new File(ctx.getCacheDir(), "me.jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The upload is done once the saved account's avatar URL holds /files/upload-.
        waitFor(() -> AccountData.loadAccount(ctx).getUser().getMediumAvatar().contains("/files/upload-"));
        laidOut(p);
        assertTrue(atHeaderRight(p, R.id.tv_header_rightName));
        click(p, R.id.tv_header_rightName);
        // Saving from the header finishes the screen, after which all five values must be in the
        // stored account.
        waitFor(p::isFinishing);
        com.example.online3d.date.User u = AccountData.loadAccount(ctx);
        assertEquals(nick, u.getUser().getNickname());
        assertEquals("me@school.cn", u.getUser().getEmail());
        assertEquals("male", u.getUser().getGender());
        assertEquals("爱打印", u.getUser().getSignature());
        assertTrue(u.getUser().getMediumAvatar().contains("/files/upload-"));
    }

    @Test
    public void tabItemsAskForLoginAndOnlySettingsOpenWithoutTheMallAccount() throws Exception {
        // A new tab with nobody logged in.
        tab = host(new MineFragment());
        click(tab.getView().findViewById(R.id.mycard));
        waitForToast("请先登录");
        login("13800138000", "123456");
        click(tab.getView().findViewById(R.id.mycard));
        // login signs in only to the school, not the mall, so the coupon card asks to log in again
        // while settings still opens.
        waitForToast("请重新登录");
        fromTab(R.id.setting, SettingActivity.class);
    }
}
