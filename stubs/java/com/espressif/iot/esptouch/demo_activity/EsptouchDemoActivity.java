// Stand-in for EspTouch (com.espressif.iot.esptouch): its WiFi provisioning screen needs the printer's WiFi module,
// so this one only says so.
package com.espressif.iot.esptouch.demo_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EsptouchDemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("EspTouch 配网需要连接打印机设备 (WiFi provisioning needs the device)");
        setContentView(text);
    }
}
