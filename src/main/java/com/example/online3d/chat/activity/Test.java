/*
 * Sends a user-info request for the fixed id "10" as soon as the view is set up and logs whether a
 * response or an error came back. In both cases the loading dialog is dismissed before logging.
 */
package com.example.online3d.chat.activity;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.httpapi.HttpRequest;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Test extends ParentActivity {
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_you_hui);
    }

    @Override
    protected void setView() {
        HttpRequest.getInstance().getUserInfo("10").enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                cancelDialog();
                Logger.e("返回结果");
                // A response with no body is told apart here from a body whose about field is null
                // and from a complete body.
                if (response == null || response.body() == null) {
                } else if (response.body().getAbout() == null) {

                } else {

                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                cancelDialog();
                Logger.e("请求错误结果");
            }
        });
    }
}
