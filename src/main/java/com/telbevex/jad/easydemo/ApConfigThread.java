package com.telbevex.jad.easydemo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

public class ApConfigThread extends Thread {
    private static final String TAG = "ApConfigThread";
    private Socket socket;
    private ApConfigCallBack apConfigCallBack;
    private byte[] configMsg;
    private final Handler handler;

    @Override
    public void run() {
        super.run();
        try {
            if (socket == null) socket = new Socket(System.getProperty("print.box.host", "192.168.8.1"), Integer.getInteger("print.box.port", 32000));
            socket.setSoTimeout(10 * 1000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(configMsg);
            outputStream.flush();
            InputStream inputStream = socket.getInputStream();
            BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));
            String message = input.readLine();

            Log.e(TAG, "run: " + message);
            if (apConfigCallBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A box that closes the connection without a reply line has not taken the
                        // credentials.
                        if (message != null) {
                            apConfigCallBack.onSuccess();
                        } else {
                            apConfigCallBack.onFailure();
                        }
                        apConfigCallBack = null;
                    }
                });
            }

            socket.close();
        } catch (IOException e) {
            if (apConfigCallBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        apConfigCallBack.onFailure();
                        apConfigCallBack = null;
                    }
                });
            }
            e.printStackTrace();
        }

    }

    private ApConfigThread(ApConfigCallBack ap, byte[] configMsg) {
        this.apConfigCallBack = ap;
        this.configMsg = configMsg;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (apConfigCallBack != null) apConfigCallBack.onTimeout();
                apConfigCallBack = null;
            }
        }, 30 * 1000);
    }

    public static void config(String ssid, String pwd, ApConfigCallBack configCallBack) {

        String res = ssid + "\u0000" + (!(pwd == null || pwd.equals("")) ? 1 : 0) + "\u0000" + pwd + "\u0000";
        Thread thread = new ApConfigThread(configCallBack, res.getBytes());
        thread.start();
    }
}
