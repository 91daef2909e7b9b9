/*
 * Lets the user send a Wi-Fi network name and password to a device through ApConfigThread.config.
 * During setup, the name field is filled from the phone's current Wi-Fi connection, and the
 * password comes from shared preferences stored under that name. Tapping next shows a progress
 * dialog. ApConfigThread posts success, failure or timeout to the main looper, so each callback
 * can dismiss the dialog and show a toast directly.
 */
package com.telbevex.jad.easydemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;

import yhq.jad.easysdk.EasySdk;

public class SettingWiFiInfoActivity extends BaseActivity {

    private EditText nameWiFi;
    private EditText pwdWiFi;
    private EasySdk easySdk = new EasySdk();
    private ProgressDialog progressDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.setting_wifi_info);
    }

    @Override
    public void initView() {
        findViewById(R.id.wifi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingWiFiInfoActivity.this.finish();
            }
        });
        nameWiFi = findViewById(R.id.wifi_name);
        pwdWiFi = findViewById(R.id.wifi_pwd);
        // One dialog is created here and reused for every send attempt, so wifiSetting relies on
        // initView having run first.
        progressDialog = new ProgressDialog(ct);
        progressDialog.setMessage("请稍后...");
    }


    @Override
    public void initData() {
        findViewById(R.id.wifi_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiSetting();
            }
        });

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssidString = wifiInfo.getSSID();
            // getSSID wraps a readable name in quotes. For example, "Home" with its quotes is 6
            // characters, so indexOf gives 0 and substring(1, 5) yields Home; a name without
            // quotes is kept as is.
            int quoteIndex = ssidString.indexOf('\"');
            if (quoteIndex >= 0) {
                // strip the surrounding quotes of the SSID
                ssidString = ssidString.substring(quoteIndex + 1, ssidString.length() - 1);
            }
            nameWiFi.setText(ssidString);
        }

        // This runs after the SSID prefill, so the preference file is named by the detected
        // network; a missing psk key leaves the password field empty.
        String psk = getSharedPreferences(nameWiFi.getText().toString(), Context.MODE_PRIVATE).getString("psk", "");
        pwdWiFi.setText(psk);
    }

    private void wifiSetting() {
        progressDialog.show();
        String ssid = nameWiFi.getText().toString();
        // An empty password is still sent; config then writes 0 instead of 1 in the flag field
        // between name and password.
        String pwd = pwdWiFi.getText().toString();
        ApConfigThread.config(ssid, pwd, new ApConfigCallBack() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                Toast.makeText(ct, "成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                Toast.makeText(ct, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTimeout() {
                progressDialog.dismiss();
                Toast.makeText(ct, "超时", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started from here that returns RESULT_OK also closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
