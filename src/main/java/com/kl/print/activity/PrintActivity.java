/*
 * Shows the live status of the printer chosen in SharedPreferences ("Code") and sends PRINT,
 * PAUSE, RESUME and CANCEL commands to it through the shared KomlinClient socket. Commands are
 * built as JSON, passed through KomlinUtils.getEncrypt and sent only while the socket is open.
 * Replies arrive in mSocketCallBack and are routed by their "event" field. Status replies are
 * parsed in statusBack, cached in SharedPreferences and posted as a Bundle to MtHandler on the
 * main looper, which updates the text views and button states. The isPrint flag, set by a
 * successful pause and cleared when the printer reports idle, decides whether the start button
 * sends PRINT or RESUME.
 */
package com.kl.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.slide.ModeSelectActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.KomlinClient;
import com.kl.print.utils.KomlinSocketCallBack;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.MyProgressBar;
import com.kl.print.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the navigation icons and the start, pause and cancel buttons; the
 * select-model button gets its own listener in initData.
 */
public class PrintActivity extends BaseActivity implements  View.OnClickListener {
    private ImageView slideImage,  moreImage;
    private DrawerLayout drawerLayout;
    TextView print_pentouwendu;
    TextView print_hot;
    TextView print_speed_fan;
    TextView print_stat;
    TextView print_sudu, print_mode, print_title;
    MyProgressBar progressBar;
    Button print_start, print_stop, print_cancel;
    Button print_select_mode;
    private KomlinClient mKomlinClient;
    /**
     * Set to 1 when a status message for this user arrives and back to 0 when the device is
     * reported offline.
     */
    private int deviceState = 0;
    /**
     * printState becomes 1 once a non-idle print state or a download is seen and 0 again on idle;
     * boxState mirrors the last box status code (0 to 3) seen while idle; downMode is 1 only while
     * a download is shown.
     */
    private int printState = 0, boxState = 0, downMode = 0;
    private static final int DEVICE = 2;
    /**
     * Two-decimal pattern that the progress checks in MtHandler format values with.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    private int workStatus = 0;
    /**
     * Written only inside pauseBack's UI runnable and cleared only in handleMessage, so it is read
     * and written on the main thread alone.
     */
    private boolean isPrint;
    /**
     * True once a status message names a different print user, and reset when the printer reports
     * idle.
     */
    public boolean isOccupy;
    private String currTemp, hotbed_temp;
    private String currHotbed;
    /**
     * These fields are written by statusBack on the socket thread and read later in UI runnables;
     * printUserId in particular is compared inside handleMessage.
     */
    private String device_speed, work_status, progress, modelname, box_status, model_id, state, device_code, printUserId, record_status, userId;
    private String intentUserId, temp;
    /**
     * Bound to the main looper, so every DEVICE message that statusBack posts is handled on the UI
     * thread.
     */
    private Handler handler = new MtHandler(Looper.getMainLooper());
    /**
     * Reply code that statusBack treats as "device offline", resetting every reading to the "- -"
     * placeholder.
     */
    private static final String CODE_OFFLINE_DEVICE = "90021";
    private static final String TAG = "PrintActivity";
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_print);
        // The user id from the launching intent is used in initData to get the client and in every
        // status check, so this method has to run before those.
        intentUserId = getIntent().getStringExtra("intentUserId");
        SharedPreferencesUtils.saveString(ct, Constants.USERCODE, intentUserId);
    }

    @Override
    public void initView() {
        slideImage =  findViewById(R.id.nav_setting);// 打开滑动菜单
        moreImage =  findViewById(R.id.nav_more);
        drawerLayout =  findViewById(R.id.drawerLayout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.test));
        print_pentouwendu =  findViewById(R.id.print_pentouwendu);
        print_hot = findViewById(R.id.print_hot);
        print_speed_fan =  findViewById(R.id.print_speed);
        print_stat =  findViewById(R.id.print_stat);
        print_sudu =  findViewById(R.id.print_sudu);
        print_mode =  findViewById(R.id.print_mode);
        progressBar = findViewById(R.id.print_MyProgressBar);
        print_start =  findViewById(R.id.print_start);
        print_select_mode =  findViewById(R.id.print_select_mode);
        print_stop = findViewById(R.id.print_stop);
        print_cancel =  findViewById(R.id.print_cancel);
        print_title = findViewById(R.id.print_title);
    }

    @Override
    public void initData() {
        slideImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.print_start).setOnClickListener(this);
        findViewById(R.id.print_stop).setOnClickListener(this);
        findViewById(R.id.print_cancel).setOnClickListener(this);
        // Opens ModeSelectActivity for a result; onActivityResult closes this screen when that
        // activity returns RESULT_OK.
        findViewById(R.id.print_select_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ct, ModeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // The null check guards only the listener registration; without it no status messages
        // would reach this screen.
        mKomlinClient = KomlinClient.getInstance(Constants.internet, intentUserId);
        if (mKomlinClient != null) {
            mKomlinClient.registerSocketListener(mSocketCallBack);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_setting:
                // The side drawer opens only once a printer code has been stored; otherwise a
                // toast asks the user to pick a printer first.
                String code = SharedPreferencesUtils.getString(ct, "Code", "");
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(ct,"请选择打印机",Toast.LENGTH_SHORT).show();
                } else {
                    startDrawerLayout();
                }
                break;
            case R.id.nav_more:
                startActivity(new Intent(ct, PrintSelectSettingActivity.class));
                break;
            case R.id.nav_back:
                finish();
                break;
            case R.id.print_start:
                // isPrint is true from a successful PAUSE_BACK until the printer reports idle.
                // Meanwhile this button sends RESUME instead of PRINT.
                if (!isPrint) {
                    startDaYin();
                } else {
                    resumePrint();
                }
                break;
            case R.id.print_stop:
                pausePrint();
                break;
            case R.id.print_cancel:
                canclePrint();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this activity, whatever the request code, since only one request
        // (code 0) is ever started here.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Toggles the left drawer: it closes it if it is open and opens it otherwise.
     */
    public void startDrawerLayout() {
        View fragmentLeft =findViewById(R.id.slide_fragment);
        if (drawerLayout.isDrawerOpen(fragmentLeft)) {
            drawerLayout.closeDrawer(fragmentLeft);
        } else {
            drawerLayout.openDrawer(fragmentLeft);
        }
    }
    /**
     * Builds the PRINT command from the stored printer code and model id, with "record" always 0.
     */
    private void startDaYin() {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        String modeid = SharedPreferencesUtils.getString(ct, "modeId", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "PRINT");
            // A stored code "ABC_7" gives device_code "ABC" and device "7"; "ABC" alone gives only
            // device_code "ABC"; "A_B_C" splits into three parts, so device is left out and
            // device_code is "A".
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            jsonObject.put("model_id", modeid);
            jsonObject.put("record", 0);
            // A model id containing a dot, such as "part.gcode", is sent with local 1; a plain id
            // such as "1234" is sent with local 0.
            if (modeid.contains(".")) {
                jsonObject.put("local", 1);
            } else {
                jsonObject.put("local", 0);
            }
            String json = KomlinUtils.getEncrypt(jsonObject.toString());
            // When the socket is not open the command is dropped and the client is closed; nothing
            // is queued or retried.
            if (mKomlinClient.isOpen()) {
                mKomlinClient.sendMsg(json);
            } else {
                mKomlinClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends PAUSE with the same device fields as PRINT; the reply is handled in pauseBack, where
     * success switches the start button into resume mode.
     */
    private void pausePrint() {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "PAUSE");
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);

            String json = KomlinUtils.getEncrypt(jsonObject.toString());
            if (mKomlinClient.isOpen()) {
                mKomlinClient.sendMsg(json);
            } else {
                mKomlinClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reached only from the start button while isPrint is true; the reply is shown by resumeBack.
     */
    private void resumePrint() {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "RESUME");

            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String json = KomlinUtils.getEncrypt(jsonObject.toString());
            if (mKomlinClient.isOpen()) {
                mKomlinClient.sendMsg(json);
            } else {
                mKomlinClient.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends CANCEL for the stored printer; on success cancelBack clears the stored model id and
     * name.
     */
    private void canclePrint() {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "CANCEL");

            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String json = KomlinUtils.getEncrypt(jsonObject.toString());
            if (mKomlinClient.isOpen()) {
                mKomlinClient.sendMsg(json);
            } else {
                mKomlinClient.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @WorkerThread
    private void statusBack(String code, JSONObject jsonObject, String event) {
        try {
            if ("0".equals(code)) {
                String localCode = SharedPreferencesUtils.getString(ct, "Code", "");
                userId = getJson(jsonObject, "user");
                // The sender's user id is kept in the userId field; replies addressed to another
                // user are dropped entirely.
                if (userId.equals(intentUserId)) {
                    deviceState = 1;
                    JSONObject datajson = jsonObject.getJSONObject("data");
                    String tempString = getJson(datajson, "temp");
                    String fan_speed = getJson(datajson, "fan_speed");
                    SharedPreferencesUtils.saveString(ct, "fan_speed", fan_speed);
                    // The compact form "210,215,60,65" gives currTemp "210", temp (nozzle target)
                    // "215", currHotbed "60" and hotbed_temp "65"; without it the four separate
                    // fields are read.
                    if (!TextUtils.isEmpty(tempString)) {
                        String[] split = tempString.split(",");
                        temp = split[1];
                        hotbed_temp = split[3];
                        currTemp = split[0];
                        currHotbed = split[2];
                    } else {
                        temp = getJson(datajson, "nozzle_temp_total");
                        hotbed_temp = getJson(datajson, "hotbed_temp_total");
                        currTemp = getJson(datajson, "nozzle_temp");
                        currHotbed = getJson(datajson, "hotbed_temp");
                    }
                    SharedPreferencesUtils.saveString(ct, "hotbed_temp", hotbed_temp);
                    SharedPreferencesUtils.saveString(ct, "pentemp", temp);
                    SharedPreferencesUtils.saveString(ct, "currTemp", currTemp);
                    SharedPreferencesUtils.saveString(ct, "currHotbed", currHotbed);
                    String remainingTime = getJson(datajson, "surp_time");
                    String ring = getJson(datajson, "remaining_rings");
                    device_speed = getJson(datajson, "device_speed");
                    SharedPreferencesUtils.saveString(ct, "device_speed", device_speed);
                    model_id = getJson(datajson, "model_id");
                    String status = getJson(datajson, "status");
                    // The compact form "1,0,2,0" gives box_status "1", work_status "0", state "2"
                    // and record_status "0"; without it each status is read from its own key.
                    if (!TextUtils.isEmpty(status)) {
                        String[] splitStatus = status.split(",");
                        box_status = splitStatus[0];
                        work_status = splitStatus[1];
                        state = splitStatus[2];
                        record_status = splitStatus[3];
                    } else {
                        state = getJson(datajson, "print_status");
                        work_status = getJson(datajson, "work_status");
                        box_status = getJson(datajson, "box_status");
                        record_status = getJson(datajson, "record_status");
                    }
                    device_code = getJson(datajson, "device_code");
                    // The remaining UI work runs only when the reported device code equals the
                    // stored "Code" exactly.
                    if (device_code.equals(localCode)) {
                        printUserId = getJson(datajson, "print_user");
                        // When a print user is reported, the UI thread enables all four buttons
                        // for this user, or disables them and marks the printer as occupied by
                        // someone else.
                        if (!TextUtils.isEmpty(printUserId)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (intentUserId.equals(printUserId)) {
                                        showButton();
                                    } else {
                                        goneButton();
                                        isOccupy = true;
                                    }
                                }
                            });
                        }
                        // Keeps the printer's current model id so that a later PRINT from this
                        // screen sends the same model.
                        if (!"".equals(model_id)) {
                            SharedPreferencesUtils.saveString(ct, "modeId", model_id);
                        }
                        // Chooses the progress source. A non-idle state reads print_progress, but
                        // box_status "1" then overrides it with down_progress; for example, state
                        // "2" with box "1" ends up with the download progress.
                        if (!"0".equals(state)) {
                            progress = getJson(datajson, "print_progress");
                            printState = 1;
                        }
                        if ("1".equals(box_status)) {
                            progress = getJson(datajson, "down_progress");
                        }
                        String modelNameValue = getJson(datajson, "model_name");
                        if (!TextUtils.isEmpty(modelNameValue)) {
                            // Only the text before the first dot is kept: "cube.gcode" becomes
                            // "cube", and "my.part.gcode" becomes "my".
                            if (modelNameValue.contains(".")) {
                                modelname = modelNameValue.split("\\.")[0];
                            } else {
                                modelname = modelNameValue;
                            }
                            SharedPreferencesUtils.saveString(ct, "modeName", modelname);
                        }
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        // The "temp" and "hotbed_temp" keys carry the current readings, not the
                        // targets saved above.
                        bundle.putString("temp", currTemp);
                        bundle.putString("remaining_time", remainingTime);
                        bundle.putString("hotbed_temp", currHotbed);
                        bundle.putString("ring", ring);
                        bundle.putString("stat", state);
                        bundle.putString("event", event);
                        bundle.putString("work", work_status);
                        bundle.putString("box", box_status);
                        bundle.putString("device_speed", device_speed);
                        bundle.putString("record_status", record_status);
                        bundle.putString("fan_speed", fan_speed);
                        // "progress" is added only under these two conditions, so MtHandler may
                        // find it missing (null) when the state is idle and the box status is not
                        // "1".
                        if (!"0".equals(state)) {
                            bundle.putString("progress", progress);
                        }
                        if ("1".equals(box_status)) {
                            bundle.putString("progress", progress);
                        }
                        bundle.putString("name", modelname);
                        msg.setData(bundle);
                        msg.what = DEVICE;
                        handler.sendMessage(msg);
                    }
                }
            } else if (CODE_OFFLINE_DEVICE.equals(code)) {
                // An offline reply clears every reading, sets the offline label and disables all
                // buttons.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceState = 0;
                        print_pentouwendu.setText("- -");
                        print_sudu.setText("- -");
                        print_hot.setText("- -");
                        print_stat.setText("设备不在线");
                        progressBar.setProgress(0);
                        print_mode.setText("- -");
                        print_speed_fan.setText("- -");
                        goneButton();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        String modeName = SharedPreferencesUtils.getString(ct, "modeName", "");
        String titleName = SharedPreferencesUtils.getString(ct, "titleName", "");
        if (!TextUtils.isEmpty(titleName)) {
            print_title.setText(titleName);
        } else {
            print_title.setText("选择打印机");
        }
        String code = SharedPreferencesUtils.getString(ct, "Code", "");
        if (!TextUtils.isEmpty(code)) {
            // The stored printer code is passed to the client only while KomlinClient reports a
            // connection.
            if (KomlinClient.isConnected) {
                mKomlinClient.setDeviceCode(code);
            }
            // With a stored model name all four buttons are enabled; without one, only model
            // selection is allowed.
            if (!TextUtils.isEmpty(modeName)) {
                print_mode.setText(modeName);
                showButton();
            } else {
                print_start.setEnabled(false);
                print_select_mode.setEnabled(true);
                print_stop.setEnabled(false);
                print_cancel.setEnabled(false);
            }

        } else {
            // With no printer chosen, the client's device code is cleared, and the readings show
            // placeholders with every button disabled.
            mKomlinClient.setDeviceCode("");
            print_pentouwendu.setText("- -");
            print_sudu.setText("- -");
            print_hot.setText("- -");
            print_stat.setText("- -");
            progressBar.setProgress(0);
            print_mode.setText("- -");
            print_speed_fan.setText("- -");
            goneButton();
        }
    }
    /**
     * Socket callbacks. onMessage runs off the UI thread, so each handler below posts its view
     * changes through runOnUiThread or the handler.
     */
    KomlinSocketCallBack mSocketCallBack = new KomlinSocketCallBack() {
        @Override
        public void onOpen() {
            Log.e(TAG, "onOpen: ");
        }

        @Override
        public void onClose() {
            Log.e(TAG, "onClose: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        @WorkerThread
        public void onMessage(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String code = jsonObject.getString("code");
                String event = jsonObject.getString("event");
                if ("CURRENT_STATUS_BACK".equals(event) || "GET_CURRENT_STATUS_BACK".equals(event)) {
                    statusBack(code, jsonObject, event);
                } else if ("PRINT_BACK".equals(event)) {
                    printBack(code, jsonObject, event);
                } else if ("PAUSE_BACK".equals(event)) {
                    pauseBack(code, jsonObject, event);
                } else if ("RESUME_BACK".equals(event)) {
                    resumeBack(code, jsonObject, event);
                } else if ("CANCEL_BACK".equals(event) || "CANCEL_DOWN_BACK".equals(event)) {
                    cancelBack(code, jsonObject, event);
                } else if ("SET_TEMP_BACK".equals(event)) {
                } else if ("DOWNLOAD_BACK".equals(event)) {//下载
                    downloadBack(code, jsonObject, event);
                } else if ("OPEN_VIDEO_BACK".equals(event)) {
                } else if ("OPEN_RECORD_BACK".equals(event)) {
                } else if ("STOP_RECORD_BACK".equals(event)) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ct, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * Returns the value for key as a string, or "" when the key is absent, so callers test for
     * emptiness instead of catching exceptions.
     */
    String getJson(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }
    /**
     * Disables all four print buttons; used for offline, no printer, another user's print, and
     * downloads.
     */
    void goneButton() {
        print_start.setEnabled(false);
        print_select_mode.setEnabled(false);
        print_stop.setEnabled(false);
        print_cancel.setEnabled(false);
    }
    /**
     * Enables all four print buttons, with no check of the current print state.
     */
    void showButton() {
        print_start.setEnabled(true);
        print_select_mode.setEnabled(true);
        print_stop.setEnabled(true);
        print_cancel.setEnabled(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mKomlinClient != null && KomlinClient.isConnected) {
            mKomlinClient.unRegisterSocketListener(mSocketCallBack);
            mKomlinClient.setUser();
            mKomlinClient.close();
            mKomlinClient.cleanConnect();
        }
    }
    /**
     * Turns DEVICE messages into view updates on the main thread; any other message type is
     * ignored.
     */
    private class MtHandler extends Handler {
        MtHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEVICE:
                    Bundle bundle = msg.getData();
                    String hotbed_temp = bundle.getString("hotbed_temp");
                    String stat = bundle.getString("stat");
                    String work = bundle.getString("work");
                    String box = bundle.getString("box");
                    String device_speed = bundle.getString("device_speed");
                    String fan_speed = bundle.getString("fan_speed");
                    // work "0" means the printer is ready and its readings are shown, "1" shows
                    // not connected and "2" shows connecting; other values change nothing.
                    if ("0".equals(work)){
                        workStatus = 0;
                        if (!"0".equals(stat)) {
                            if (!"".equals(bundle.getString("progress"))) {
                                // A progress such as "37.8" sets the bar to 37, since the cast to
                                // int drops the fraction.
                                double progress1 = Double.parseDouble(bundle.getString("progress"));
                                if (!df.format(progress1).equals("0")) {
                                    progressBar.setProgress((int) progress1);
                                } else {
                                    progressBar.setProgress(0);
                                }
                            }
                            String name = bundle.getString("name");
                            if (!TextUtils.isEmpty(name)) {
                                print_mode.setText(name);
                            }
                        }
                        print_pentouwendu.setText(bundle.getString("temp") + "℃");
                        if (!TextUtils.isEmpty(hotbed_temp)){
                            // A negative hotbed reading such as "-1" shows the no-heated-bed label
                            // instead of a temperature.
                            if (Integer.parseInt(hotbed_temp) >= 0) {
                                print_hot.setText(hotbed_temp + "℃");
                            } else {
                                print_hot.setText("没有热床");
                            }
                        }
                        // An empty speed or fan value is shown as 100%.
                        if (!TextUtils.isEmpty(device_speed)){
                            print_sudu.setText(device_speed + "%");
                        } else {
                            print_sudu.setText("100%");
                        }
                        if (!TextUtils.isEmpty(fan_speed)){
                            print_speed_fan.setText(fan_speed + "%");
                        } else {
                            print_speed_fan.setText("100%");
                        }
                        // stat "0" is idle, "1" nozzle heating, "2" printing, "4" waiting for the
                        // model to be removed, and any other value (such as "3") is paused.
                        if ("0".equals(stat)) {
                            print_stat.setText("空闲");
                            progressBar.setProgress(0);

                            // When idle, start is enabled only if a model name is stored, such as
                            // the one statusBack saved from model_name.
                            String name = SharedPreferencesUtils.getString(ct, "modeName", "");
                            if (!TextUtils.isEmpty(name)) {
                                print_mode.setText(name);
                                print_stop.setEnabled(false);
                                print_cancel.setEnabled(false);
                                print_start.setEnabled(true);
                                print_select_mode.setEnabled(true);
                            } else {
                                print_mode.setText("- -");
                                print_start.setEnabled(false);
                                print_select_mode.setEnabled(true);
                                print_stop.setEnabled(false);
                                print_cancel.setEnabled(false);
                            }
                            // Idle ends any pause: clearing isPrint makes the start button send
                            // PRINT again, and the occupied flag is cleared.
                            printState = 0;
                            isOccupy = false;
                            isPrint = false;
                        } else if ("2".equals(stat)) {
                            print_select_mode.setEnabled(false);
                            print_stat.setText("正在打印");
                            downMode = 0;
                            String name = bundle.getString("name");
                            if (!TextUtils.isEmpty(name)) {
                                print_mode.setText(name);
                            }
                            print_start.setEnabled(false);
                        } else if ("1".equals(stat)) {
                            print_start.setEnabled(false);
                            print_select_mode.setEnabled(false);
                            print_stop.setEnabled(false);
                            print_stat.setText("喷头升温");
                            downMode = 0;
                            String name = bundle.getString("name");
                            if (!TextUtils.isEmpty(name)) {
                                print_mode.setText(name);
                            }
                        } else if ("4".equals(stat)) {
                            print_start.setEnabled(false);
                            print_select_mode.setEnabled(false);
                            print_stat.setText("等待取出模型");
                            String name = bundle.getString("name");
                            if (!TextUtils.isEmpty(name)) {
                                print_mode.setText(name);
                            }

                        } else {
                            // While paused, the start button (which then sends RESUME) is enabled
                            // only for the user who started the print.
                            if (intentUserId.equals(printUserId)) {
                                print_start.setEnabled(true);
                            } else {
                                print_start.setEnabled(false);
                            }
                            print_select_mode.setEnabled(false);
                            print_stop.setEnabled(false);
                            print_stat.setText("暂停打印");
                        }
                        // While stat is "0", the box status overrides the idle label: "1" shows
                        // downloading with its progress and disabled buttons, "0" shows idle, "2"
                        // slicing, "3" copying.
                        if ("1".equals(box) && "0".equals(stat)) {
                            boxState = 1;
                            downMode = 1;
                            printState = 1;
                            print_stat.setText("正在下载");
                            goneButton();
                            if (!bundle.getString("progress").equals("")){
                                double progress1 = Double.parseDouble(bundle.getString("progress"));
                                int progressValue = (int) progress1;
                                if (!df.format(progress1).equals("0")) {
                                    progressBar.setProgress(progressValue);
                                } else {
                                    progressBar.setProgress(0);
                                }
                            }
                            String name = bundle.getString("name");
                            // Sets the name from the bundle even when it is empty, replacing any
                            // name shown before.
                            print_mode.setText(name);

                        } else if ("0".equals(box) && "0".equals(stat)) {
                            boxState = 0;
                            print_stat.setText("空闲");
                        } else if ("2".equals(box) && "0".equals(stat)) {
                            boxState = 2;
                            print_stat.setText("正在切片");
                        } else if ("3".equals(box) && "0".equals(stat)){
                            boxState = 3;
                            print_stat.setText("正在复制");
                        }
                    }else if ("1".equals(work)){
                        // For work "1" and "2", the fan and model text and the button states are
                        // left as they were.
                        workStatus = 1;
                        print_pentouwendu.setText("- -");
                        print_sudu.setText("- -");
                        print_hot.setText("- -");
                        progressBar.setProgress(0);
                        print_stat.setText("打印机未连接");
                    }else if ("2".equals(work)){
                        workStatus = 1;
                        print_pentouwendu.setText("- -");
                        print_sudu.setText("- -");
                        print_stat.setText("打印机连接中");
                        print_hot.setText("- -");
                        progressBar.setProgress(0);
                    }
                    break;
            }
        }
    }
    /**
     * A successful PRINT reply changes nothing on screen, since the next status message updates
     * the view; a failure shows a toast.
     */
    private void printBack(final String code, final JSONObject jsonObject, String event){
        try {
            if ("0".equals(code)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The whole decision runs on the UI thread, so isPrint is written on the same thread that
     * reads it in onClick and handleMessage.
     */
    private void pauseBack(final String code, final JSONObject jsonObject, String event){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("0".equals(code)){
                        // isPrint switches the start button to RESUME until the printer
                        // reports idle.
                        isPrint = true;
                        Toast.makeText(ct,"暂停成功",Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(ct,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void resumeBack(final String code, final JSONObject jsonObject, String event){
        try {
            if ("0".equals(code)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct,"成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clearing the stored model after a cancel makes the next idle status and onResume disable
     * start until a new model is chosen.
     */
    private void cancelBack(final String code, final JSONObject jsonObject, String event){
        try {
            if ("0".equals(code)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.saveString(ct,"modeId","");
                        SharedPreferencesUtils.saveString(ct,"modeName","");
                        Toast.makeText(ct,"取消成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates the progress bar from down_progress, but only when the reply's device code matches
     * the stored printer code.
     */
    private void downloadBack(final String code, final JSONObject jsonObject, String event){
        if ("0".equals(code)){
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This local code is the stored printer code and hides the reply code
                        // parameter of the method.
                        String code = SharedPreferencesUtils.getString(ct, "Code", "");
                        try {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String val = data.getString("down_progress");
                            if (data.getString("device_code").equals(code)) {
                                // A down_progress of "64.9" sets the bar to 64.
                                progressBar.setProgress((int) Double.parseDouble(val));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ct,"操作失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if(keyCode == KeyEvent.KEYCODE_BACK){  //返回键
           finish();
       }
        return false;
    }
}
