/*
 * Shows the message reminder settings with two switches, soundSwitch and shakeSwitch. Both report
 * their changes to onCheckedChanged. Its body is empty, so toggling changes only the switch's
 * shown state. The back view closes the screen.
 */
package com.example.online3d.mine.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;

public class MsgNotifySettingActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sound_switch)
    Switch soundSwitch;
    @BindView(R.id.shake_switch)
    Switch shakeSwitch;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_msg_notify_setting);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("消息提醒");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        soundSwitch.setOnCheckedChangeListener(this);
        shakeSwitch.setOnCheckedChangeListener(this);
    }


    @OnClick(R.id.img_header_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Receives changes from both switches: view is the switch that fired, and open is its new
     * checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean open) {
    }
}
