/*
 * Background service that keeps Hyphenate chat listeners registered while it runs. The first
 * onStartCommand registers a broadcast receiver for incoming calls, plus message, call-state,
 * connection and contact listeners through EMUtil. onDestroy removes the receiver and the message
 * and call-state listeners, then starts the service again, so it comes back each time it is
 * destroyed.
 */
package com.example.online3d.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.example.online3d.receiver.CallEMReceiver;
import com.example.online3d.utils.EMUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;

public class EMListenerService extends Service {

    private CallEMReceiver callEMReceiver;
    private EMMessageListener emMessageListener;
    private EMCallStateChangeListener stateChangeListener;

    public EMListenerService() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // callEMReceiver doubles as the bound flag, so repeated start commands do not register the
        // receiver and listeners twice.
        if (callEMReceiver == null) {
            bindHX();
        }
        //在onStartCommand()方法中添加flags：START_REDELIVER_INTENT
        //当service被异常回收时，系统会尝试去恢复这个service
        flags = START_REDELIVER_INTENT;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        if (callEMReceiver != null) {
            unBindHX();
        }

        // Starting the service from its own onDestroy relaunches it, so the listeners are bound
        // again by the next onStartCommand.
        Intent intent = new Intent(this, EMListenerService.class);
        startService(intent);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 绑定环信监听器
     */
    private void bindHX() {

        callEMReceiver = new CallEMReceiver();
        // The filter takes its action from the call manager, so the receiver only gets
        // incoming-call broadcasts.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        registerReceiver(callEMReceiver, callFilter);

        emMessageListener = EMUtil.receiveMessageListenerHX();
        stateChangeListener = EMUtil.callStateListenerHX();

        EMUtil.connectionHXListener(this);
        EMUtil.setHXContactListener();
    }

    /**
     * 解绑环信监听器
     */
    private void unBindHX() {

        unregisterReceiver(callEMReceiver);

        // The same listener instances saved in bindHX are passed back, so removal matches what was
        // added.
        EMUtil.unReceiveMessageListenerHX(emMessageListener);
        EMUtil.removeCallStateListenerHX(stateChangeListener);
    }
}
