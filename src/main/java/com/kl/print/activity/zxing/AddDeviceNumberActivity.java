/*
 * Lets the user bind a device by typing its serial number and a name, then shows the server's
 * reply in a dialog. initData wires the views that initView finds, so initView has to run first.
 * The confirm button checks both fields and calls bindDevice, which sends them through OkHttpUtils
 * and then, on the UI thread, opens showDialog with a mode chosen from the reply. The dialog's
 * button settles the outcome: it saves the device and returns RESULT_OK, finishes without a
 * result, or just closes so the user can try again.
 */
package com.kl.print.activity.zxing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.JSONUtils;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.OkHttpUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class AddDeviceNumberActivity extends BaseActivity {

    private EditText addEditText;
    private EditText add_editName;
    /**
     * etstrName is set on each confirm click and read later, when the dialog saves the device
     * after the asynchronous reply arrives.
     */
    private String etstrName;
    private Button addConfirm;
    private RelativeLayout add_back;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.add_device_activity);
    }

    @Override
    public void initView() {
        addEditText = findViewById(R.id.add_edit);
        add_editName = findViewById(R.id.add_editName);
        addConfirm = findViewById(R.id.add_confirm);
        add_back = findViewById(R.id.add_back);
    }

    @Override
    public void initData() {

        add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens CaptureActivity and finishes this activity, instead of just popping
                // this screen.
                startActivity(new Intent(AddDeviceNumberActivity.this, CaptureActivity.class));
                finish();
            }
        });
        addConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String serial = addEditText.getText().toString().trim();
                etstrName = add_editName.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(etstrName)) {
                    bindDevice(serial, etstrName);
                } else {
                    Toast.makeText(AddDeviceNumberActivity.this, "请输入设备序列号和名字", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void bindDevice(String serial, String deviceName) {//提交内容
        // Both values go through KomlinUtils.getEncrypt, and LinkedHashMap keeps id ahead of name
        // in insertion order.
        String id = KomlinUtils.getEncrypt(serial);
        String name = KomlinUtils.getEncrypt(deviceName);
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("id", id);
        hashMap.put("name", name);
        OkHttpUtils.OkHttpConnect(hashMap, this, Constants.BindSheBei_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The parsed reply is passed to JSONUtils.AESJson, and msg, data and code are
                    // read from its result. A missing key throws, and the reply is only logged.
                    JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                    String msg = aesJson.getString("msg");
                    final String data = aesJson.getString("data");
                    String code = aesJson.getString("code");
                    // Code "1" picks mode 0 when data contains an underscore and mode 1 otherwise,
                    // so data "X_Y" gives 0 and "XY" gives 1. Any other code gives mode 2.
                    if (code.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data.contains("_")) {
                                    showDialog(msg, AddDeviceNumberActivity.this, data, 0);
                                } else {
                                    showDialog(msg, AddDeviceNumberActivity.this, data, 1);
                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(msg, AddDeviceNumberActivity.this, data, 2);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void executeFailure(Request result) {
                // A failed request shows a toast on the UI thread and leaves the form as it was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddDeviceNumberActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

    }

    /**
     * mode decides what the dialog's button does. Mode 1 stores the device and returns it to the
     * caller. Mode 0 finishes without setting a result, so the caller gets RESULT_CANCELED. Any
     * other value only dismisses the dialog.
     */
    public void showDialog(String msg, Context ct, final String data, final int mode) {

        final Dialog dialog = new Dialog(ct);
        View inflate = View.inflate(ct, R.layout.show_dialog, null);
        // The window background is made transparent so that only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform requires requestFeature to be called before setContentView. Here it removes
        // the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView tong_tv = inflate.findViewById(R.id.tong_tv);
        tong_tv.setText(msg);
        TextView comfin = inflate.findViewById(R.id.comfin);
        comfin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mode == 1) {
                    // The device code is saved under "Code", the key SdCardFragment reads. The
                    // same values go back to the caller as extras with RESULT_OK.
                    SharedPreferencesUtils.saveString(AddDeviceNumberActivity.this, "titleName", etstrName);
                    SharedPreferencesUtils.saveString(AddDeviceNumberActivity.this, "Code", data);
                    Intent in = new Intent();
                    in.putExtra("device_code", data);
                    in.putExtra("titleName", etstrName);
                    setResult(RESULT_OK, in);
                    finish();
                } else if (mode == 0) {
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }
}
