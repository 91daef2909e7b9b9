/*
 * Lets the user rate a course with a RatingBar and a written comment, then posts both to the
 * server under the saved account's token. The course id comes from the "courseBeanId" extra, and
 * the bar's listener keeps the latest rating as text. publish runs when the publish button is
 * clicked and closes the screen once the reply carries no error.
 */
package com.example.online3d.course.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.PingJia;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.ToastUtil;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingJiaActivity extends ParentActivity {

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_fabu)
    Button btnFabu;

    private String courseBeanId;
    /**
     * Holds the rating as text, so 3.5f becomes "3.5". It stays null until the bar reports a
     * change, and publish sends whatever value it holds.
     */
    private String ratings;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ping_jia);
        courseBeanId = getIntent().getStringExtra("courseBeanId");
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setText("评价");
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Logger.e("评分：" + rating + "    " + fromUser);
                ratings = "" + rating;
            }
        });


    }

    @OnClick({R.id.img_header_back, R.id.btn_fabu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_fabu:
                publish();
                break;
        }
    }

    private void publish() {
        // The token comes from the account that AccountData stores for this context, and the
        // comment text is sent as typed.
        User user = AccountData.loadAccount(mContext);
        String contents = etContent.getText().toString();
        HttpRequest.getInstance().pingjia(user.getToken(), courseBeanId, ratings, contents).enqueue(new Callback<PingJia>() {
            @Override
            public void onResponse(Call<PingJia> call, Response<PingJia> response) {
                // Only a successful HTTP status is examined. The body's error field then decides
                // between a success toast that closes the screen and the server's message shown
                // with the screen left open.
                if (response.isSuccessful()){
                    if (response.body().getError()==null){
                        ToastUtil.showToast("评价成功");
                        finish();
                    }else {
                        ToastUtil.showToast(response.body().getError().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<PingJia> call, Throwable throwable) {

            }
        });
    }
}
