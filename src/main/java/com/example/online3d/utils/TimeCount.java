/*
 * Countdown that drives a send-code button. Each tick disables the TextView, greys it and shows
 * the whole seconds left. onFinish makes it clickable again with the 重新获取 label and its accent
 * colour.
 */
package com.example.online3d.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    TextView btn_sendcode; //显示倒计时的控件
    public TimeCount(long millisInFuture, long countDownInterval,TextView btn_sendcode) {
        super(millisInFuture, countDownInterval);
        this.btn_sendcode = btn_sendcode;
    }
    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btn_sendcode.setText("重新获取");
        btn_sendcode.setClickable(true);
        btn_sendcode.setTextColor(Color.parseColor("#314d85"));
    }
    @Override
    public void onTick(long millisUntilFinished) {
        btn_sendcode.setClickable(false);
        btn_sendcode.setTextColor(Color.parseColor("#afb5bb"));
        // Integer division truncates, so 59,400 ms left shows 59秒.
        btn_sendcode.setText(millisUntilFinished / 1000+"秒");
    }
}
