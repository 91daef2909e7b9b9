/*
 * Sends move and zero commands for the X, Y and Z axes of the selected printer over the socket and
 * reports the printer's reply. The radio group sets the step size in value, which onClick prefixes
 * with a minus sign for decrease buttons before calling sendRange. sendRange builds a MOVE JSON
 * command for the device from the saved printer code, passes it through KomlinUtils.getEncrypt and
 * sends it if the client is open. socketCallBack turns MOVE_BACK replies into a success or failure
 * toast, and onDestroy unregisters it.
 */
package com.kl.print.activity.slide;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.KomlinClient;
import com.kl.print.utils.KomlinSocketCallBack;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton button1, button10, button100;
    /**
     * Step size sent with move commands: "1", "10" or "100". It starts empty, but initData checks
     * button10, so it is "10" before any click.
     */
    String value = "";
    private KomlinClient komlinClient;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_move);
    }

    @Override
    public void initView() {
        radioGroup = findViewById(R.id.move_radioGroup);
        button1 = findViewById(R.id.move_button1);
        button10 = findViewById(R.id.move_button10);
        button100 = findViewById(R.id.move_button100);
    }

    @Override
    public void initData() {
        String userCode = SharedPreferencesUtils.getString(this, Constants.USERCODE, "");
        findViewById(R.id.main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener must be registered before setChecked below, or value would stay empty and a
        // decrease button would send just "-".
        radioGroup.setOnCheckedChangeListener(this);
        button10.setChecked(true);
        komlinClient = KomlinClient.getInstance(Constants.internet, userCode);
        // Registered here and removed in onDestroy; MOVE_BACK replies reach this activity only in
        // between.
        komlinClient.registerSocketListener(socketCallBack);
        findViewById(R.id.move_xdel).setOnClickListener(this);
        findViewById(R.id.move_xadd).setOnClickListener(this);
        findViewById(R.id.move_xzero).setOnClickListener(this);
        findViewById(R.id.move_ydel).setOnClickListener(this);
        findViewById(R.id.move_yadd).setOnClickListener(this);
        findViewById(R.id.move_yzero).setOnClickListener(this);
        findViewById(R.id.move_zdel).setOnClickListener(this);
        findViewById(R.id.move_zadd).setOnClickListener(this);
        findViewById(R.id.move_zzero).setOnClickListener(this);
        findViewById(R.id.move_bt_zero).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButtonId) {
        // Any id other than the 1 and 10 buttons, such as move_button100, selects 100.
        if (radioButtonId == R.id.move_button1) {
            value = "1";
        } else if (radioButtonId == R.id.move_button10) {
            value = "10";
        } else {
            value = "100";
        }
    }

    KomlinSocketCallBack socketCallBack = new KomlinSocketCallBack() {

        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onMessage(final String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                final String code = jsonObject.getString("code");
                String event = jsonObject.getString("event");
                // Only MOVE_BACK is handled; reply code "0" shows the success toast and any other
                // code the failure toast. Both are posted with runOnUiThread because toasts need
                // the UI thread.
                if (event.equals("MOVE_BACK")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(code)) {
                                Toast.makeText(ct, "成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ct, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    void sendRange(String type, String value) {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "MOVE");
            jsonObject.put("type", type);
            jsonObject.put("value", value);
            // The saved code is split on "_": "ABC_2" sends device "2" and device_code "ABC",
            // while a code without "_" sends only device_code, holding the whole code.
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String encrypt = KomlinUtils.getEncrypt(jsonObject.toString());
            // When the client is not open it is closed and the busy toast shows; the command is
            // dropped, not queued, so the user must press again.
            if (komlinClient.isOpen()) {
                komlinClient.sendMsg(encrypt);
            } else {
                komlinClient.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct, "网络繁忙", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.move_xdel) {
            // Decrease buttons negate the step, e.g. value "10" sends "-10". The zero buttons send
            // type X0, Y0 or Z0 with value "0", and any other id, which is move_bt_zero, sends XYZ
            // with "0".
            sendRange("X", "-" + value);
        } else if (id == R.id.move_xzero) {
            sendRange("X0", "0");
        } else if (id == R.id.move_xadd) {
            sendRange("X", value);
        } else if (id == R.id.move_ydel) {
            sendRange("Y", "-" + value);
        } else if (id == R.id.move_yzero) {
            sendRange("Y0", "0");
        } else if (id == R.id.move_yadd) {
            sendRange("Y", value);
        } else if (id == R.id.move_zdel) {
            sendRange("Z", "-" + value);
        } else if (id == R.id.move_zzero) {
            sendRange("Z0", "0");
        } else if (id == R.id.move_zadd) {
            sendRange("Z", value);
        } else {
            sendRange("XYZ", "0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client delivering replies to this finished activity.
        komlinClient.unRegisterSocketListener(socketCallBack);
    }
}
