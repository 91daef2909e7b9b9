/*
 * Shows and adjusts the nozzle and hotbed target temperatures, and sends filament pop and push
 * commands to the printer over the KomlinClient socket. initData restores saved targets and
 * last-known current temperatures from SharedPreferences, registers socketCallBack, and wires the
 * two seek bars and two buttons, so initView must have run first for the views to exist. Each
 * outgoing command is a JSONObject built from the stored "Code" preference, encrypted with
 * KomlinUtils.getEncrypt, and sent only if the socket is open. Replies reach onMessage, which
 * toasts command results and passes status events to statusBack to refresh the current
 * temperatures on the UI thread.
 */
package com.kl.print.activity.slide;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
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

public class ReLodeActivity extends BaseActivity implements View.OnClickListener {

    private Button lodeLast;
    private Button lodeNext;
    private TextView reload_curr_temp;
    private SeekBar reload_seekBar;
    private KomlinClient komlinClient;
    private SeekBar hotSeekbar;
    private TextView hotCurrtemp;
    /**
     * Device code read once in initData; only sendHotbed uses this field, while the other senders
     * re-read the preference on every call.
     */
    private String code;
    /**
     * These four are filled by statusBack from each successful status reply and read by the UI
     * runnable it posts; only temp and hotbed_temp are ever shown.
     */
    private String temp;
    private String temptotal;
    private String hotbed_temp;
    private String hotbed_temptotal;
    private TextView hotTarget;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_relode);
    }

    @Override
    public void initView() {
        findViewById(R.id.reLode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lodeLast = findViewById(R.id.reload_last);
        lodeNext = findViewById(R.id.reload_next);
        reload_curr_temp = findViewById(R.id.reload_curr_temp);
        reload_seekBar = findViewById(R.id.reload_seekBar);
        hotSeekbar = findViewById(R.id.hot_seekBar);
        hotCurrtemp = findViewById(R.id.hot_curr_temp);
        hotTarget = findViewById(R.id.temp_hot_target);

    }

    @Override
    public void initData() {
        code = SharedPreferencesUtils.getString(ct, "Code", "");
        String userCode = SharedPreferencesUtils.getString(this, Constants.USERCODE, "");
        // socketCallBack is added here and removed in onDestroy, so the two calls must stay
        // paired.
        komlinClient = KomlinClient.getInstance(Constants.internet, userCode);
        komlinClient.registerSocketListener(socketCallBack);
        lodeLast.setOnClickListener(this);
        lodeNext.setOnClickListener(this);
        //喷头目标温度
        String pentemp = SharedPreferencesUtils.getString(ct, "pentemp", "0");
        // The saved target is an integer string; the default "0" leaves the bar at zero when
        // nothing was saved.
        reload_seekBar.setProgress(Integer.parseInt(pentemp));
        //当前温度
        String currTemp = SharedPreferencesUtils.getString(ct, "currTemp", "");
        // Shows the last saved reading until a status reply arrives with a fresh value.
        reload_curr_temp.setText(currTemp + "℃");
        reload_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendNozzle(seekBar);
            }
        });
        //热床目标温度
        String hotbed_temp = SharedPreferencesUtils.getString(ct, "hotbed_temp", "0");
        // setProgress runs before the listener is attached, so the restored value does not trigger
        // onProgressChanged and hotTarget keeps its layout text.
        hotSeekbar.setProgress(Integer.parseInt(hotbed_temp));
        hotSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the target label on every step of a drag, while the command itself goes
                // out only on release.
                hotTarget.setText(progress + "℃");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendHotbed(seekBar);
            }
        });

        String currHotbed = SharedPreferencesUtils.getString(ct, "currHotbed", "");
        hotCurrtemp.setText(currHotbed + "℃");

    }

    KomlinSocketCallBack socketCallBack = new KomlinSocketCallBack() {
        @Override
        public void onOpen() {
        }

        // Both code and event are required; a message missing either throws JSONException and is
        // ignored. Toasts are posted through runOnUiThread so view work runs on the UI thread
        // whichever thread delivered the message.
        @Override
        public void onMessage(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                final String code = jsonObject.getString("code");
                String event = jsonObject.getString("event");
                // MOVE_BACK, POP_BACK and PUSH_BACK replies all count as success only when code is
                // "0".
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
                } else if ("POP_BACK".equals(event) || "PUSH_BACK".equals(event)) {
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
                } else if ("CURRENT_STATUS_BACK".equals(event) || "GET_CURRENT_STATUS_BACK".equals(event)) {
                    // Both status events share one handler; event is passed along, but statusBack
                    // does not branch on it.
                    statusBack(code, jsonObject, event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onError(Exception error) {

        }
    };

    /**
     * Reads temperatures only from replies whose code is "0". The data object either carries one
     * comma-joined temp string, e.g. "200,210,60,65" giving nozzle current 200, nozzle total 210,
     * hotbed current 60 and hotbed total 65, or four separate keys read through getJson. Only
     * non-empty current values are written to the labels, so a reply without them leaves the
     * previous text in place.
     */
    private void statusBack(String code, JSONObject jsonObject, String event) {
        if ("0".equals(code)) {
            try {
                // getJSONObject throws when data is absent, which skips the whole update.
                JSONObject datajson = jsonObject.getJSONObject("data");
                String tempString = getJson(datajson, "temp");
                if (!TextUtils.isEmpty(tempString)) {
                    String[] split = tempString.split(",");
                    temp = split[0];
                    temptotal = split[1];
                    hotbed_temp = split[2];
                    hotbed_temptotal = split[3];
                } else {
                    temp = getJson(datajson, "nozzle_temp");
                    temptotal = getJson(datajson, "nozzle_temp_total");
                    hotbed_temp = getJson(datajson, "hotbed_temp");
                    hotbed_temptotal = getJson(datajson, "hotbed_temp_total");
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(temp)) {
                            reload_curr_temp.setText(temp + "℃");
                        }
                        if (!TextUtils.isEmpty(hotbed_temp)) {
                            hotCurrtemp.setText(hotbed_temp + "℃");

                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the value of key as a string, or an empty string when the key is absent or cannot be
     * converted, so callers treat missing fields as empty instead of catching JSONException.
     */
    private String getJson(JSONObject datajson, String key) {
        String s = "";
        try {
            s = datajson.getString(key);
        } catch (JSONException e) {
        }
        return s;
    }

    /**
     * Builds a PUSH command with value "10" for the device in the "Code" preference; sendPOPRange
     * differs only in its ctrl value.
     */
    void sendPushRange() {

        String code = SharedPreferencesUtils.getString(ct, "Code", "");


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "PUSH");
            jsonObject.put("value", "10");
            // A code like "ABC_2" splits into device_code "ABC" and device "2"; a code without an
            // underscore is sent whole as device_code, with no device key.
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String result = KomlinUtils.getEncrypt(jsonObject.toString());
            // When the socket is not open the command is dropped, not queued: the client is closed
            // and a busy-network toast is shown.
            if (komlinClient.isOpen()) {
                komlinClient.sendMsg(result);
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

    void sendPOPRange() {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "POP");
            jsonObject.put("value", "10");
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String result = KomlinUtils.getEncrypt(jsonObject.toString());
            if (komlinClient.isOpen()) {
                komlinClient.sendMsg(result);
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

    //SET_TEMP_NOZZLE
    private void sendNozzle(SeekBar seekBar) {

        // Sends the seek bar's progress as the nozzle target, as an integer rather than a string.
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "SET_TEMP_NOZZLE");
            jsonObject.put("temperature", seekBar.getProgress());
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String result = KomlinUtils.getEncrypt(jsonObject.toString());
            if (komlinClient.isOpen()) {
                komlinClient.sendMsg(result);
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
        // reload_last sends POP and reload_next sends PUSH; no other view is registered with this
        // listener.
        switch (v.getId()) {
            case R.id.reload_last:
                //推出
                sendPOPRange();
                break;
            case R.id.reload_next:
                //加载
                sendPushRange();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, socketCallBack no longer receives messages, so no reply reaches this
        // activity's views once it is destroyed.
        komlinClient.unRegisterSocketListener(socketCallBack);
    }

    /**
     * Unlike the other senders, this reads the device from the code field cached in initData, so
     * it relies on initData having run and does not see later changes to the preference.
     */
    private void sendHotbed(SeekBar seekBar) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "SET_TEMP_HOTBED");
            jsonObject.put("temperature", seekBar.getProgress());
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String result = KomlinUtils.getEncrypt(jsonObject.toString());
            if (komlinClient.isOpen()) {
                komlinClient.sendMsg(result);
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
}
