/*
 * Sends user feedback: the trimmed text, a category chosen by two mutually exclusive checkboxes,
 * and the trimmed phone field, posted with the saved account's token. Success is decided in
 * onFailure. Any failure other than an IOException is reported as success and closes the page. A
 * parsed response only shows its error message, if it has one, and leaves the page open.
 */
package com.example.online3d.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.ParentBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.ToastUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.checkbox1)
    CheckBox checkbox1;
    @BindView(R.id.checkbox2)
    CheckBox checkbox2;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Matches checkbox1's category, so a value is sent even if no box is touched. Unchecking both
     * boxes leaves the last choice in place.
     */
    private String checkType = "客户端BUG";

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("意见反馈");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        checkbox1.setOnCheckedChangeListener(this);
        checkbox2.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.img_header_back, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        User user = AccountData.loadAccount(mContext);
        // Content is not checked for emptiness; an empty string is sent as it is.
        HttpRequest.getInstance().feedBack(user.getToken(),etContent.getText().toString().trim(),checkType,etPhone.getText().toString().trim())
                .enqueue(new Callback<ParentBean>() {
                    @Override
                    public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {
                        // A body without an error shows nothing and leaves the page open.
                        if (response.body()!=null&&response.body().getError()!=null){
                            ToastUtil.showToast(response.body().getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ParentBean> call, Throwable throwable) {
                        // The endpoint answers a bare true, which does not parse into ParentBean
                        // and so arrives here; an IOException means the feedback never got there.
                        if (throwable instanceof IOException) {
                            ToastUtil.showToast("提交反馈失败");
                            return;
                        }
                        // Any other throwable, such as a parse failure, falls through to this
                        // success message.
                        ToastUtil.showToast("提交反馈成功");
                        finish();
                    }
                });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box clears the other, which fires this listener again for an unchecked box
        // and is ignored here. This keeps at most one box checked.
        if (buttonView.isChecked()) {
            switch (buttonView.getId()) {
                case R.id.checkbox1:
                    checkbox2.setChecked(false);
                    checkType="客户端BUG";
                    break;
                case R.id.checkbox2:
                    checkbox1.setChecked(false);
                    checkType="功能问题";
                    break;
            }
        }
    }
}
