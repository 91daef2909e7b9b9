// Stand-in for the zxing QR scanner screen (camera preview + decoder): this host has no camera, so the
// screen offers the scanner's manual entry, which opens AddDeviceNumberActivity to type the serial.
package com.kl.print.activity.zxing;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kl.print.activity.BaseActivity;

public class CaptureActivity extends BaseActivity {
    @Override
    public void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("无法使用摄像头扫码，请手动输入设备序列号");
        Button input = new Button(this);
        input.setText("输入序列号");
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ct, AddDeviceNumberActivity.class));
                finish();
            }
        });
        root.addView(hint);
        root.addView(input);
        setContentView(root);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
