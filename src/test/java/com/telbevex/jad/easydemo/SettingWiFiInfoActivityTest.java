package com.telbevex.jad.easydemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kl.print.PrintScreens;
import com.kl.print.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.PrinterBox;

public class SettingWiFiInfoActivityTest extends PrintScreens {
    @Test
    public void sendWifiCredentialsToTheBox() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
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
    }
}
