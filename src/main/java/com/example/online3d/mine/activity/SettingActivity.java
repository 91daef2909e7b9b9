/*
 * Settings screen. It shows the app cache size and can clear the cache, opens the about and
 * notification-settings pages, and logs the user out after a confirmation dialog. Logout runs on a
 * new thread. It clears the stored account, posts a LoginOutEvent, calls EMUtil.logoutHX, blanks
 * four preference keys, calls AccountUtils.loginOut and then finishes the activity.
 */
package com.example.online3d.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.eventbean.LoginOutEvent;
import com.example.online3d.date.AccountData;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.AppCacheUtils;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.utils.EventManager;
import com.kl.print.utils.SharedPreferencesUtils;

public class SettingActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.rl_newMsg)
    RelativeLayout rlNewMsg;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.switchLayout)
    Switch switchLayout;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("设置");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        switchLayout.setOnCheckedChangeListener(this);
        // The size label is read here when the screen is set up. The cache click handler reads it
        // again after a successful clear.
        tvCache.setText(AppCacheUtils.getAppCacheSize(getApplication()));
    }

    @OnClick({R.id.img_header_back, R.id.rl_about, R.id.rl_cache, R.id.rl_newMsg, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.rl_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.rl_cache:
                // The label and the toast change only when clearAppCache returns true. When it
                // returns false, the user sees no feedback.
                if (AppCacheUtils.clearAppCache(getApplication())) {
                    tvCache.setText(AppCacheUtils.getAppCacheSize(getApplication()));
                    Toast.makeText(this, "清除缓存成功", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_newMsg:
                startActivity(new Intent(mContext, MsgNotifySettingActivity.class));
                break;
            case R.id.btn_logout:
                // The negative button has no listener, so "取消" only closes the dialog.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出登录吗")
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shown before the background thread starts, and cancelled at the end of
                        // that thread.
                        showDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AccountData.loginOut(mContext);
                                // Posted after AccountData.loginOut, so any subscriber runs after
                                // the stored account has been cleared. The flag is set to true
                                // before posting.
                                LoginOutEvent event = new LoginOutEvent();
                                event.setLoginOut(true);
                                EventManager.post(event);
                                EMUtil.logoutHX();
                                // Four keys are overwritten with empty strings rather than
                                // removed.
                                SharedPreferencesUtils.saveString(SettingActivity.this, "modeName", "");
                                SharedPreferencesUtils.saveString(SettingActivity.this, "titleName", "");
                                SharedPreferencesUtils.saveString(SettingActivity.this, "Code", "");
                                SharedPreferencesUtils.saveString(SettingActivity.this, "modeId", "");
                                AccountUtils.loginOut(mContext);
                                cancelDialog();
                                // Closes the settings screen once every logout step above has run.
                                finish();
                            }
                        }).start();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }
}
