/*
 * Posts a new question or discussion to a course, chosen by the "type" extra, using a title and a
 * body from two text fields. setContentLayout reads the extras, and setView maps type to the
 * header title and to the publishType string sent to the server. The header's right text calls
 * publish, which checks both fields and sends them with the saved account's token. The screen
 * closes when the reply has a body.
 */
package com.example.online3d.course.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.WenTiBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.StringUtils;
import com.example.online3d.widget.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WenDaPublishActivity extends ParentActivity {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    private int type;//0：发问题  1：发话题
    private String courseBeanId;
    private String publishType;//问题和话题   question或者discussion


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_wen_da_publish);
        // Defaults to 0 when the extra is absent, so a missing type is handled as a question.
        type = getIntent().getIntExtra("type", 0);
        courseBeanId = getIntent().getStringExtra("courseBeanId");
    }

    @Override
    protected void setView() {
        cancelDialog();
        // Any type other than 0 takes the discussion branch, 1 as well as any other value.
        if (type == 0) {
            tv_pageName.setText("发问题");
            publishType = "question";
        } else {
            tv_pageName.setText("发话题");
            publishType = "discussion";
        }
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);
        tv_rightName.setText("发布");
    }

    @OnClick({R.id.img_header_back, R.id.tv_header_rightName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.tv_header_rightName:
                publish();
                break;
        }
    }

    private void publish() {
        User user = AccountData.loadAccount(mContext);
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // When StringUtils.isEmpty reports either field empty, a toast is shown and no request is
        // sent.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) {
            ToastUtil.showToast("内容不能为空");
            return;
        }
        // "course" is a fixed argument on every post, followed by publishType, the course id, the
        // title and the content.
        HttpRequest.getInstance().publishWenTi(user.getToken(), "course", publishType, courseBeanId, title, content).enqueue(new Callback<WenTiBean>() {
            @Override
            public void onResponse(Call<WenTiBean> call, Response<WenTiBean> response) {
                // Any reply with a parsed body closes the screen, whatever its status code. A null
                // body or a failed call leaves the fields in place.
                if (response.body()!=null){
                    ToastUtil.showToast("发布成功。");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<WenTiBean> call, Throwable throwable) {

            }
        });
    }
}
