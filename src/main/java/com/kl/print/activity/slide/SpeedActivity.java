/*
 * Lets the user set a printer's print speed and fan speed with two seek bars, and sends each new
 * value over a socket client as an encrypted JSON command. Stored preferences set the starting bar
 * positions and labels. Labels update while the user drags, and a command is sent only when the
 * drag ends. Replies arrive through a socket callback that is registered in initData and removed
 * in onDestroy, and they are shown as toasts on the UI thread.
 */
package com.kl.print.activity.slide;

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

public class SpeedActivity extends BaseActivity {
	private SeekBar speed_fan_seekBar,speed_print_seekBar;
	private TextView speed_print_text,speed_fan_text;
	private KomlinClient komlinClient;
	@Override
    public void setContentLayout() {
		setContentView(R.layout.activity_speed);
	}
	@Override
	public void initView() {
		findViewById(R.id.speed_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		speed_fan_seekBar = findViewById(R.id.speed_fan_seekBar);
		speed_print_seekBar = findViewById(R.id.speed_print_seekBar);
		speed_print_text = findViewById(R.id.speed_print_text);
		speed_fan_text = findViewById(R.id.speed_fan_text);
	}
	@Override
	public void initData() {
		String userCode = SharedPreferencesUtils.getString(this, Constants.USERCODE, "");
		// The client is fetched with the network constant and the stored user code. Registering
		// the callback here sends replies to this screen until onDestroy.
		komlinClient = KomlinClient.getInstance(Constants.internet,userCode);
		komlinClient.registerSocketListener(socketCallBack);
		// Stored values must be integer strings. A missing value becomes "0", but any other
		// non-numeric text makes Integer.parseInt throw below.
		String device_speed = SharedPreferencesUtils.getString(ct,"device_speed","");
		if ("".equals(device_speed)) {
			device_speed = "0";
		}
		speed_print_text.setText(device_speed+"%");
		// the print speed seek bar is offset by 50%
		speed_print_seekBar.setProgress(Integer.parseInt(device_speed)-50);
		String fan_speed = SharedPreferencesUtils.getString(ct,"fan_speed","");
		if ("".equals(fan_speed)) {
			fan_speed = "0";
		}
		speed_fan_seekBar.setProgress(Integer.parseInt(fan_speed));
		speed_fan_text.setText(fan_speed+"%");
		// The label follows the thumb on every change, but the command is sent only once, in
		// onStopTrackingTouch, so a drag sends one message rather than many.
		speed_fan_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				speedFanSend(seekBar);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				speed_fan_text.setText(progress+"%");
			}
		});
		speed_print_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				speedSend(seekBar);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label adds the 50 offset back, so progress 30 shows 80%.
				speed_print_text.setText((progress+50)+"%");
			}
		});
	}
	/**
	 * Builds a SET_SPEED command from the bar and the stored "Code", and encrypts its JSON text
	 * with KomlinUtils.getEncrypt. It sends the command if the client is open; otherwise it closes
	 * the client and shows a long toast.
	 */
	private void speedSend(SeekBar seekBar) {
		String code = SharedPreferencesUtils.getString(ct,"Code", "");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ctrl", "SET_SPEED");
			// This uses the same offset as the label, so the sent speed matches the shown
			// percentage, e.g. progress 30 sends 80.
			jsonObject.put("speed", seekBar.getProgress()+50);
			// "Code" is split on underscores, so "ABC_7" gives device_code "ABC" and device "7".
			// With no underscore the whole code becomes device_code and device is left out. With
			// two or more underscores, only the first part is sent.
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
				// runOnUiThread makes the toast show on the UI thread. When this is reached from
				// the seek bar listener, which already runs on that thread, the runnable runs at
				// once.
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
	 * Works like speedSend, but sends SET_FAN_SPEED with the raw progress and no offset, so the
	 * sent value equals the fan label.
	 */
	private void speedFanSend(SeekBar seekBar) {
		String code = SharedPreferencesUtils.getString(ct,"Code", "");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ctrl", "SET_FAN_SPEED");
			jsonObject.put("speed", seekBar.getProgress());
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
				if ("SET_SPEED_BACK".equals(event)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if ("1".equals(code)) {
								Toast.makeText(ct,"成功", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(ct,msg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}else if ("CURRENT_STATUS_BACK".equals(event)||"GET_CURRENT_STATUS_BACK".equals(event)) {
					// Pushed status events and replies to a status query are handled by the same
					// method.
					statusBack(msg,code,jsonObject,event);
				}else if ("SET_FAN_SPEED_BACK".equals(event)) {
					//风扇速度
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if ("1".equals(code)) {
								Toast.makeText(ct,"成功", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(ct,msg, Toast.LENGTH_SHORT).show();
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

		@Override
		public void onClose() {
		}
	};
	/**
	 * When code is "1", reads the reply's data object. Any other code shows the reply's msg as a
	 * short toast on the UI thread.
	 */
	private void statusBack(final String msg,String code,JSONObject jsonObject,String event) {
		if ("1".equals(code)) {
			try {
				JSONObject datajson = jsonObject.getJSONObject("data");
				getJson(datajson, "device_speed");
				getJson(datajson, "fan_speed");
				getJson(datajson, "temp");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			runOnUiThread(new Runnable() {
			@Override
				public void run() {
					Toast.makeText(ct,msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen's callback so the client stops delivering replies to a destroyed
		// activity.
		komlinClient.unRegisterSocketListener(socketCallBack);
	}
	/**
	 * Returns the value for key as a string, or "" when the key is absent or cannot be read as a
	 * string. Callers therefore never see a JSONException for a missing field.
	 */
	private String getJson(JSONObject datajson,String key) {
		String string = "";
		try {
			string = datajson.getString(key);
		} catch (JSONException e) {
		}
		return string;
	}
}
