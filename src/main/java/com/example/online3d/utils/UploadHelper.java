/*
 * Sends an image file as the avatar together with the user's token and handles the reply
 * asynchronously. A parsed reply with an id goes out on EventManager; anything else shows the
 * failure toast.
 */
package com.example.online3d.utils;

import com.example.online3d.bean.UploadImgBean;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.ToastUtil;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads an avatar picture (HttpRequest.changeUserIcon). The reply {id, url} is posted as
 * UploadImgBean; a failed upload only shows a toast.
 */
public class UploadHelper {

    public void upload(String token, File file) {
        // The whole file becomes the request body with type image/jpeg, whatever its real format.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        HttpRequest.getInstance().changeUserIcon(token, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                UploadImgBean bean = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read once as a string and parsed with Gson; a read or parse
                        // exception is logged and leaves bean null.
                        bean = new Gson().fromJson(response.body().string(), UploadImgBean.class);
                    }
                } catch (Exception e) {
                    LogUtil.e("upload avatar: " + e);
                }
                // A reply without an id counts as a failure even when the HTTP status was
                // successful.
                if (bean != null && bean.getId() != null) {
                    EventManager.post(bean);
                } else {
                    ToastUtil.showToast("头像上传失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.showToast("头像上传失败");
            }
        });
    }
}
