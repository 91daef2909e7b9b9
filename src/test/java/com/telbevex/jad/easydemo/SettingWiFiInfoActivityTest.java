/*
 * Robolectric test of SettingWiFiInfoActivity, opened from drawer entry 0. The screen fills in the
 * phone's Wi-Fi name and its stored password, then sends them to PrinterBox. A second send goes to
 * a socket that never answers, to check the failure toast.
 */
package com.telbevex.jad.easydemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kl.print.PrintScreens;
import com.kl.print.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.PrinterBox;

public class SettingWiFiInfoActivityTest extends PrintScreens {
    @Test
    public void sendWifiCredentialsToTheBox() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The screen reads the password from a preferences file named after the SSID, under the
        // key psk.
        app().getSharedPreferences("Home", Context.MODE_PRIVATE).edit().putString("psk", "pw123").commit();
        dashboard(serial);
        drawer(0);
        SettingWiFiInfoActivity setting = next(SettingWiFiInfoActivity.class);
        assertEquals("Home", text(setting, R.id.wifi_name));
        assertEquals("pw123", text(setting, R.id.wifi_pwd));
        click(setting, R.id.wifi_next);
        waitToast("成功");
        assertEquals("Home", PrinterBox.ssid);
        assertEquals("pw123", PrinterBox.pwd);
        String box = System.getProperty("print.box.port");
        // Port 0 takes a free loopback port, and print.box.port points the screen at it for the
        // second send; the old value is put back in finally.
        try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("print.box.port", "" + mute.getLocalPort());
            click(setting, R.id.wifi_next);
            try (Socket s = mute.accept()) {
                s.getInputStream().read(new byte[64]); // a box that closes without a reply
            }
            waitToast("失败");
        } finally {
            System.setProperty("print.box.port", box);
        }
    }
}
