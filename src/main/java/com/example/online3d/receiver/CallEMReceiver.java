package com.example.online3d.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.online3d.utils.LogUtil;

/**
 * Receives the chat SDK's incoming-call broadcast (registered by EMListenerService). The app has
 * no call screen, so the call is only logged.
 */
public class CallEMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("incoming call from " + intent.getStringExtra("from") + ", type " + intent.getStringExtra("type"));
    }
}
