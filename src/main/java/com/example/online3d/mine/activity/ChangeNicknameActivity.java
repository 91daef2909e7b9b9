/*
 * Edits one text value for a caller and returns it as a result: pageType 0 edits a nickname and 1
 * edits an email, with the current value prefilled from the content extra. Tapping done puts the
 * text in the content extra. It then finishes with result 1001 for a nickname, or 2001 for an
 * email that passes the format check.
 */
package com.example.online3d.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.widget.ToastUtil;

/**
 * 修改昵称
 */
public class ChangeNicknameActivity extends ParentActivity {

    @BindView(R.id.edit_query)
    EditText editQuery;
    private int type;
    private String content;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_nickname);
    }

    @Override
    protected void setView() {
        tv_rightName.setText("完成");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        cancelDialog();
        type = getIntent().getIntExtra("pageType", 0);
        content = getIntent().getStringExtra("content");

        // Any other pageType leaves the title unset.
        switch (type) {
            case 0:
                tv_pageName.setText("修改昵称");
                break;
            case 1:
                tv_pageName.setText("修改邮箱");
                break;
        }
        editQuery.setText(content);
    }

    @OnClick({R.id.img_header_back, R.id.tv_header_rightName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.tv_header_rightName:
                content = editQuery.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                switch (type) {
                    case 0:
                        // Nicknames are not checked, so an empty one is returned too.
                        setResult(1001, intent);
                        break;
                    case 1:
                        if (content.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                            setResult(2001, intent);
                        } else {
                            ToastUtil.showToast("邮箱格式不正确");
                            // Returning skips finish, which keeps the page open for a correction.
                            return;
                        }
                        break;
                }
                finish();
                break;
        }
    }
}
