/*
 * Sends levelling moves to the printer. Each of five point views sends a LEVELLING command with X
 * and Y taken from a stored "x,y" preference, or from a fixed fallback pair when nothing is
 * stored, and level_zero sends 0,0. initView attaches the click handlers; initData registers
 * socketCallBack on the KomlinClient and makes the settings button open LevelParamActivity.
 * onDestroy unregisters the callback, and LEVELLING_BACK replies are toasted on the UI thread.
 */
package com.kl.print.activity.slide;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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

public class SettingLevelActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout left;
    private RelativeLayout right;
    private RelativeLayout bottom;
    private RelativeLayout bottom2;
    private RelativeLayout center;
    private KomlinClient komlinClient;
    private Button level_zero;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_level);
    }

    @Override
    public void initView() {
        findViewById(R.id.level_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        left = findViewById(R.id.level_left1);
        right = findViewById(R.id.level_right1);
        bottom = findViewById(R.id.level_bottom1);
        bottom2 = findViewById(R.id.level_bottom2);
        center = findViewById(R.id.level_center);
        level_zero = findViewById(R.id.level_zero);

        left.setOnClickListener(this);
        right.setOnClickListener(this);
        bottom.setOnClickListener(this);
        bottom2.setOnClickListener(this);
        center.setOnClickListener(this);
        level_zero.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String userCode = SharedPreferencesUtils.getString(this, Constants.USERCODE, "");
        findViewById(R.id.level_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ct, LevelParamActivity.class));
            }
        });
        komlinClient = KomlinClient.getInstance(Constants.internet, userCode);
        komlinClient.registerSocketListener(socketCallBack);

    }

    KomlinSocketCallBack socketCallBack = new KomlinSocketCallBack() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onMessage(String message) {
            // Requires msg, code and event; if any is missing, JSONException is thrown and the
            // message is ignored. Unlike the replies in ReLodeActivity, LEVELLING_BACK counts as
            // success when code is "1", and any other code shows the reply's msg text.
            try {
                JSONObject jsonObject = new JSONObject(message);
                final String msg = jsonObject.getString("msg");
                final String code = jsonObject.getString("code");
                String event = jsonObject.getString("event");
                if (event.equals("LEVELLING_BACK")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("1".equals(code)) {
                                Toast.makeText(ct, "成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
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
     * Coordinates are sent as strings exactly as given. device_code is first put as the full code,
     * and the later put replaces it with the part before the underscore, e.g. "ABC_2" becomes
     * device_code "ABC" with device "2".
     */
    void sendLevel(String x, String y) {
        String code = SharedPreferencesUtils.getString(ct, "Code", "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "LEVELLING");
            jsonObject.put("device_code", code);
            jsonObject.put("X", x);
            jsonObject.put("Y", y);
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            String result = KomlinUtils.getEncrypt(jsonObject.toString());
            // If the socket is closed, the command is dropped and the client closed, with a
            // busy-network toast.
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
        switch (v.getId()) {
            // Saved points are "x,y" strings, e.g. "60,100" sends X "60" and Y "100"; each case
            // below follows the same pattern with its own key and fallback pair.
            case R.id.level_left1:
                String leftTops = SharedPreferencesUtils.getString(ct, "leftTop", "");
                if (!TextUtils.isEmpty(leftTops)) {
                    String[] split = leftTops.split(",");
                    sendLevel(split[0], split[1]);
                } else {
                    sendLevel("50", "110");
                }
                break;
            case R.id.level_right1:
                String rightTops = SharedPreferencesUtils.getString(ct, "rightTop", "");
                if (!TextUtils.isEmpty(rightTops)) {
                    String[] split = rightTops.split(",");
                    sendLevel(split[0], split[1]);
                } else {
                    sendLevel("110", "110");
                }
                break;
            case R.id.level_bottom1:
                String leftBottoms = SharedPreferencesUtils.getString(ct, "leftBottom", "");
                if (!TextUtils.isEmpty(leftBottoms)) {
                    String[] split = leftBottoms.split(",");
                    sendLevel(split[0], split[1]);
                } else {
                    sendLevel("50", "50");
                }
                break;
            case R.id.level_bottom2:
                String rightBottoms = SharedPreferencesUtils.getString(ct, "rightBottom", "");
                if (!TextUtils.isEmpty(rightBottoms)) {
                    String[] split = rightBottoms.split(",");
                    sendLevel(split[0], split[1]);
                } else {
                    sendLevel("110", "50");
                }
                break;
            case R.id.level_center:
                String centers = SharedPreferencesUtils.getString(ct, "center", "");
                if (!TextUtils.isEmpty(centers)) {
                    String[] split = centers.split(",");
                    sendLevel(split[0], split[1]);
                } else {
                    sendLevel("80", "80");
                }
                break;
            // Reached only by level_zero, the one registered view without its own case, so it
            // sends 0,0.
            default:
                sendLevel("0", "0");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so replies stop reaching this destroyed
        // activity.
        komlinClient.unRegisterSocketListener(socketCallBack);
    }
}
