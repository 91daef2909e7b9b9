/*
 * Lets the user set nozzle and hotbed target temperatures with two seek bars, and shows the
 * current temperatures that status events report. Start values come from preferences. Each bar
 * updates its target label while dragging and sends an encrypted SET_TEMP command when released,
 * addressed by the "Code" read once in initData. Socket replies come through a callback registered
 * in initData and removed in onDestroy. Replies to set commands become toasts, and status events
 * update the current temperature fields and labels on the UI thread.
 */
package com.kl.print.activity.slide;

import android.text.TextUtils;
import android.view.View;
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

public class TempSettingActivity extends BaseActivity {
	private SeekBar penSeekbar,hotSeekbar;
	private TextView penCurrtemp,hotCurrtemp,targetPro,hotTarget;
	/**
	 * Hold the latest temperatures parsed from a status event. statusBack writes them on the
	 * callback's thread, and the runnable it posts reads them on the UI thread.
	 */
	private String temp,temptotal,hotbed_temp,hotbed_temptotal;
	private KomlinClient komlinClient;
	/**
	 * Read once in initData, so both send methods use the code stored when the screen opened.
	 */
	private String code;
	
	@Override
    public void setContentLayout() {
		setContentView(R.layout.activity_temp);
	}
	@Override
	public void initView() {
		findViewById(R.id.temp_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		penSeekbar = findViewById(R.id.temp_seekBar);
		hotSeekbar = findViewById(R.id.hot_seekBar);
		penCurrtemp = findViewById(R.id.temp_curr_temp);
		hotCurrtemp = findViewById(R.id.hot_curr_temp);
		targetPro = findViewById(R.id.temp_target_pro);
		hotTarget = findViewById(R.id.temp_hot_target);
	}
	
	@Override
	public void initData() {
		String userCode = SharedPreferencesUtils.getString(this, Constants.USERCODE, "");
		code = SharedPreferencesUtils.getString(ct,"Code", "");
		komlinClient = KomlinClient.getInstance(Constants.internet,userCode);
		komlinClient.registerSocketListener(socketCallBack);
		//喷嘴温度
		String pentemp = SharedPreferencesUtils.getString(ct,"pentemp","0");
		penSeekbar.setProgress(Integer.parseInt(pentemp));
		//热床温度
		String hotbed_temp = SharedPreferencesUtils.getString(ct,"hotbed_temp","0");
		hotSeekbar.setProgress(Integer.parseInt(hotbed_temp));
		//获取当前喷嘴温度
		String currTemp = SharedPreferencesUtils.getString(ct,"currTemp","");
		penCurrtemp.setText(currTemp+"℃");
		String currHotbed = SharedPreferencesUtils.getString(ct,"currHotbed","");
		hotCurrtemp.setText(currHotbed+"℃");
		// Target labels follow the thumb on every change, and a command is sent only once per
		// drag, in onStopTrackingTouch.
		penSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendNozzle(seekBar);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				targetPro.setText(progress+"℃");
			}
		});
		hotSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendHotbed(seekBar);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hotTarget.setText(progress+"℃");
			}
		});
	}
	/**
	 * Sends the bar's progress unchanged as the nozzle target in a SET_TEMP_NOZZLE command, with
	 * device fields taken from the code read in initData.
	 */
	private void sendNozzle(SeekBar seekBar) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ctrl", "SET_TEMP_NOZZLE");
			jsonObject.put("temp", seekBar.getProgress());
			// "ABC_7" gives device_code "ABC" and device "7". With no underscore, the whole code
			// becomes device_code and device is left out.
			String[] split = code.split("_");
			if (split.length==2) {
				jsonObject.put("device", split[1]);
			}
			jsonObject.put("device_code", split[0]);
			String json = KomlinUtils.getEncrypt(jsonObject.toString());
			if (komlinClient.isOpen()) {
				komlinClient.sendMsg(json);
			}else {
				// The value is not queued, so the user must move the bar again to resend after the
				// client is closed here.
				komlinClient.close();				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ct,"网络繁忙", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as sendNozzle, except that the command name is SET_TEMP_HOTBED.
	 */
	private void sendHotbed(SeekBar seekBar) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ctrl", "SET_TEMP_HOTBED");
			jsonObject.put("temp", seekBar.getProgress());
			String[] split = code.split("_");
			if (split.length==2) {
				jsonObject.put("device", split[1]);
			}
			jsonObject.put("device_code", split[0]);
			String json = KomlinUtils.getEncrypt(jsonObject.toString());
			if (komlinClient.isOpen()) {
				komlinClient.sendMsg(json);
			}else {
				komlinClient.close();				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ct,"网络繁忙", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	KomlinSocketCallBack socketCallBack = new KomlinSocketCallBack() {

		@Override
		public void onOpen() {
		}

		@Override
		public void onMessage(final String rawMessage) {
			try {
				final JSONObject jsonObject = new JSONObject(rawMessage);
				final String msg = jsonObject.getString("msg");
				final String code = jsonObject.getString("code");
				String event = jsonObject.getString("event");
				if ("SET_TEMP_HOTBED_BACK".equals(event)) {
					//热床温度
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ct,msg, Toast.LENGTH_SHORT).show();
						}
					});
				}else if ("SET_TEMP_NOZZLE_BACK".equals(event)) {
					//喷嘴温度
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ct,msg, Toast.LENGTH_SHORT).show();
						}
					});
				}else if ("CURRENT_STATUS_BACK".equals(event)||"GET_CURRENT_STATUS_BACK".equals(event)) {
					statusBack(msg,code,jsonObject,event);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public void onClose() {
		}
	};
	/**
	 * Only code "1" is acted on. Any other status result is ignored without a toast.
	 */
	private void statusBack(String msg,String code,JSONObject jsonObject,String event) {
		if ("1".equals(code)) {
			try {
				JSONObject datajson = jsonObject.getJSONObject("data");
				String stringTemp = getJson(datajson, "temp");
				// The data object may give temperatures as one comma-separated string under "temp"
				// or as four separate keys. The comma form is used whenever it is non-empty.
				if (!TextUtils.isEmpty(stringTemp)) {
					// "temp" holds nozzle, nozzle total, hotbed and hotbed total, comma separated
					String[] split = stringTemp.split(",");
					// The string must split into at least four parts, e.g. "200,210,60,65" gives
					// temp 200, temptotal 210, hotbed_temp 60 and hotbed_temptotal 65.
					temp = split[0];
					temptotal = split[1];
					hotbed_temp = split[2];
					hotbed_temptotal = split[3];
				}else {
					temp = getJson(datajson, "nozzle_temp");
					temptotal = getJson(datajson, "nozzle_temp_total");
					hotbed_temp = getJson(datajson, "hotbed_temp");
					hotbed_temptotal = getJson(datajson, "hotbed_temp_total");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Empty values are skipped, so a partial status leaves the previous
						// reading on screen.
						if (!TextUtils.isEmpty(hotbed_temp)) {
							hotCurrtemp.setText(hotbed_temp+"℃");
						}
						if (!TextUtils.isEmpty(temp)) {							
							penCurrtemp.setText(temp+"℃");
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns the key's value as a string, or "" when it is missing or unreadable. This lets
	 * statusBack fall back and test emptiness without handling exceptions for each field.
	 */
	private String getJson(JSONObject datajson,String key) {
		String string = "";
		try {
			string = datajson.getString(key);
		} catch (JSONException e) {
		}
		return string;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client from calling this activity's callback after the activity is destroyed.
		komlinClient.unRegisterSocketListener(socketCallBack);
	}
}
