package com.kl.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.online3d.discover.Screens;
import com.kl.print.activity.PrintActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.KomlinClient;
import com.kl.print.utils.KomlinSocketCallBack;
import com.kl.print.utils.OkHttpUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.PrinterCloud;

/** A logged-in user with one bound printer, its socket registered at the printer cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PrintScreens extends Screens {
    protected String user, serial;
    protected ActivityController<PrintActivity> dash;

    @Before
    public void login() {
        user = "u" + System.nanoTime();
        serial = "SN" + System.nanoTime();
        PrinterCloud.bind(user, serial, "一号机");
        SharedPreferencesUtils.saveString(app(), Constants.USERCODE, user);
        boolean reg = false;
        for (int i = 0; i < 3 && !reg; i++) reg = connect();
        assertTrue("registered at the printer cloud", reg);
    }

    /** KomlinClient may send REG before it has stored its channel (a fast loopback connect); then it never registers. */
    private boolean connect() {
        logout();
        final boolean[] reg = {false};
        KomlinClient client = KomlinClient.getInstance(Constants.internet, user);
        client.setTimeOfGetDeviceStatus(300);
        client.registerSocketListener(new KomlinSocketCallBack() {
            public void onOpen() { }
            public void onMessage(String msg) { reg[0] |= msg.contains("REG_BACK"); }
            public void onClose() { }
            public void onError(Exception e) { }
        });
        idleUntil(5000, 50, 20, () -> reg[0]);
        return reg[0];
    }

    @After
    public void logout() {
        KomlinClient client = KomlinClient.singleton;
        if (client != null) {
            client.setUser();
            client.close();
            client.cleanConnect();
        }
    }

    /**
     * Takes the printer cloud's HTTP API out of reach: its requests go to a proxy that holds them
     * unanswered, and they fail once the returned socket is closed (at once if it is closed first).
     */
    protected static ServerSocket offline() throws IOException {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtils.class, "client")).connectionPool().evictAll();
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
        return proxy;
    }

    @After
    public void online() {
        for (String key : new String[]{"http.nonProxyHosts", "http.proxyHost", "http.proxyPort"}) System.clearProperty(key);
    }

    /** Whether no OkHttp thread is still running a call (it is named after the URL meanwhile). */
    protected static boolean callsDone() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The dashboard as DiscoverFragment opens it, with {@code code} as the chosen printer. */
    protected PrintActivity dashboard(String code) {
        SharedPreferencesUtils.saveString(app(), "Code", code);
        dash = Robolectric.buildActivity(PrintActivity.class, new Intent(app(), PrintActivity.class).putExtra("intentUserId", user)).setup();
        return dash.get();
    }

    /** Opens the drawer and taps entry {@code i} (0 WiFi, 1 move, 2 filament). */
    protected void drawer(int i) {
        PrintActivity a = dash.get();
        click(a, R.id.nav_setting);
        click(row(a.findViewById(R.id.slide_fragment), 3, i));
    }

    protected static void click(View v) {
        ShadowToast.reset();
        v.performClick();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The printer screens wait with the looper's clock going on, and check the outcome themselves. */
    protected static void waitFor(BooleanSupplier ok) {
        waitOnClock(ok);
    }

    protected static String pref(String key) {
        return SharedPreferencesUtils.getString(app(), key, "");
    }

    /** Changes the simulated printer under the cloud's lock. */
    protected void printer(String code, java.util.function.Consumer<PrinterCloud.Printer> change) {
        synchronized (PrinterCloud.class) {
            change.accept(PrinterCloud.printer(code));
        }
    }
}
