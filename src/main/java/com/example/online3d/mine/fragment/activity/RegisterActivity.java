/*
 * Runs one screen with four panels: register, login, and a two-step password reset. Click handlers
 * switch between the panels by changing their visibility. Registration, code requests and the
 * password change go through HttpRequest Retrofit calls. Login posts a form with OkHttp, turns the
 * reply into a User, saves it, registers that user with ProductApi and then calls EMUtil.loginHX,
 * whose outcome comes back as a LoginHXEvent in messageEvent. Two fields carry state between
 * calls: verified_token links a code request to the later password change, and user links
 * logininit to messageEvent.
 */
package com.example.online3d.mine.fragment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.ParentBean;
import com.example.online3d.bean.eventbean.LoginEvent;
import com.example.online3d.bean.eventbean.LoginHXEvent;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.product.utils.Base64Utils;
import com.example.online3d.product.utils.XXTEAUtils;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.widget.ToastUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends ParentActivity {
    @BindView(R.id.registerbackground)
    RelativeLayout registerbackground;
    @BindView(R.id.registerphone)
    EditText registerphone;
    @BindView(R.id.registerpass)
    EditText registerpass;
    @BindView(R.id.registersms)
    EditText registersms;
    @BindView(R.id.logincheckbox)
    CheckBox logincheckbox;
    @BindView(R.id.loginrelative)
    RelativeLayout loginrelative;
    @BindView(R.id.loginphone)
    EditText loginphone;
    @BindView(R.id.loginpass)
    EditText loginpass;
    @BindView(R.id.rgsmsbtn)
    Button rgsmsbtn;
    @BindView(R.id.loginsms)
    TextView loginsms;
    @BindView(R.id.change_phone)
    EditText changePhone;
    @BindView(R.id.change_xiayibu)
    Button changeXiayibu;
    @BindView(R.id.rl_change1)
    RelativeLayout rlChange1;
    @BindView(R.id.change_yanzhengma)
    EditText changeYanzhengma;
    @BindView(R.id.change_mima)
    EditText changeMima;
    @BindView(R.id.rl_change2)
    RelativeLayout rlChange2;
    @BindView(R.id.change_smsPhone)
    TextView changeSmsPhone;
    @BindView(R.id.iv_img_code)
    ImageView mIvImgCode;
    @BindView(R.id.ll_img_code)
    LinearLayout mLlImgCode;
    @BindView(R.id.et_img_code)
    EditText mEtImgCode;

    private String code;
    /**
     * Token from the latest changeMimaCode reply, taken from either the "ok" or the "limited"
     * branch. It is sent back with a typed image code and with changeMima, and stays null until
     * the first such reply.
     */
    private String verified_token;

    private static final String TAG = "RegisterActivity";

    private String phone, pass;
    /**
     * Parsed login reply; only its top-level key count is used, to tell a user payload from an
     * error payload.
     */
    private JSONObject jsonObjectlog;
    /**
     * Set by a successful logininit; messageEvent reads it on a failed HX login, so it must be
     * filled before such an event arrives.
     */
    private User user = null;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void setView() {
        // 224 of 255 makes the register panel's background about 88% opaque.
        registerbackground.getBackground().setAlpha(224);
        //关闭dialog
        cancelDialog();

        //右上角
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        et_search.setVisibility(View.GONE);
        //返回按钮
        img_back.setVisibility(View.GONE);

        //标题
        tv_pageName.setVisibility(View.GONE);

        //右侧文本
        tv_rightName.setVisibility(View.GONE);

        editinit();


    }
    /**
     * The code field starts unfocusable with no cursor, so it can't be typed into until obtainsms
     * succeeds and turns focus back on.
     */
    private void editinit() {
        registersms.setCursorVisible(false);//不获取焦点
        registersms.setFocusable(false);
        registersms.setFocusableInTouchMode(false);
    }
    /**
     * @param v
     * 注册
     */
    public void registerclick(View v) {
        // Checks run in the order phone, password, code; the first empty field gets a toast and
        // nothing is sent. Values are not trimmed here, so a field holding only spaces passes.
        if (registerphone.getText().toString().equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (registerpass.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else if (registersms.getText().toString().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else {
            registerthread();
        }
    }

    private void registerthread() {
        String sms = registersms.getText().toString().trim();
        final String phone = registerphone.getText().toString();
        String pass = registerpass.getText().toString();


        // The same phone string fills both the second and third arguments. The password goes out
        // as typed, whereas changeMM encodes it first.
        HttpRequest.getInstance().getRegist(pass, phone, phone, sms)
                .enqueue(new Callback<ParentBean>() {
                    @Override
                    public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {
                        Logger.e("注册结果：" + response.body());
                        // A body carrying an error object wins even when the status is 2xx. A
                        // non-2xx reply without one shows the server message, and only a clean 2xx
                        // reply swaps the register panel for the login panel.
                        if (response.body() != null && response.body().getError() != null) {
                            ToastUtil.showToast(response.body().getError().getMessage());
                        } else if (!response.isSuccessful()) {
                            ToastUtil.showToast("服务器异常!");
                        } else {
                            Toast.makeText(RegisterActivity.this, "注册成功，请登录", Toast.LENGTH_LONG).show();
                            registerbackground.setVisibility(View.GONE);
                            loginrelative.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ParentBean> call, Throwable throwable) {
                    }
                });
    }

    public void registerfinsh(View v) {
        finish();
    }

    //    返回登录界面
    public void rgbacklogin(View v) {
        // Hides the register panel and both reset steps and clears the image code, so a later
        // reset does not start with a stale entry.
        registerbackground.setVisibility(View.GONE);
        rlChange1.setVisibility(View.GONE);
        mEtImgCode.setText("");
        rlChange2.setVisibility(View.GONE);
        loginrelative.setVisibility(View.VISIBLE);

    }

    /**
     * @param v 进入下一步
     */
    public void change_next(View v) {
        if (changePhone.getText().toString().equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else {
            // While the image-code row is hidden, the code is requested without an image code or
            // token. Once a "limited" reply has shown the row, the typed image code and the saved
            // verified_token are sent.
            if (mLlImgCode.getVisibility() == View.GONE) {
                fasongYanZM(changePhone.getText().toString().trim(), null, null);
            } else {
                fasongYanZM(changePhone.getText().toString().trim(), mEtImgCode.getText().toString(), verified_token);
            }

        }
    }

    /**
     * @param v 确定修改
     */
    public void change_sure(View v) {
        // Checks the code first, then the new password; the phone is read back from step one,
        // which is still filled in.
        if (changeYanzhengma.getText().toString().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (changeMima.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            changeMM(changeMima.getText().toString().trim(), changeYanzhengma.getText().toString().trim(),
                    changePhone.getText().toString().trim());
        }
    }

    private void changeMM(final String password, String sms_code, final String mobile) {

        try {
            // The password is encoded with XXTEAUtils and sent with "sms" and the saved
            // verified_token. The try catches only what is thrown while building or enqueuing the
            // call, not anything inside the callbacks.
            HttpRequest.getInstance().changeMima(verified_token,"sms", XXTEAUtils.encodeStr(password),sms_code, mobile)
                    .enqueue(new Callback<ParentBean>() {
                        @Override
                        public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {
                            // A non-2xx reply shows nothing. On success both reset fields are
                            // cleared and the login panel replaces step two.
                            if (response.isSuccessful()) {
                                if (response.body().getError() != null) {
                                    ToastUtil.showToast(response.body().getError().getMessage());
                                } else {
                                    ToastUtil.showToast("修改成功");
                                    rlChange2.setVisibility(View.GONE);
                                    changeYanzhengma.setText("");
                                    changeMima.setText("");
                                    loginrelative.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ParentBean> call, Throwable t) {
                            // Only a TimeoutException produces a message; other failures pass
                            // without feedback.
                            if (t instanceof TimeoutException) {
                                ToastUtil.showToast("连接超时!");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fasongYanZM(String phone, String imge_code, String token) {

        //当前状态为找回密码
        HttpRequest.getInstance().changeMimaCode("sms_change_password", phone, imge_code, token)
                .enqueue(new Callback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onResponse(Call<com.alibaba.fastjson.JSONObject> call, Response<com.alibaba.fastjson.JSONObject> response) {
                        if (response.isSuccessful()) {
                            String state = response.body().getString("status");
                            if ("ok".equals(state)) {
                                changeSmsPhone.setText("验证码已发送到：" + changePhone.getText().toString().trim());
                                rlChange2.setVisibility(View.VISIBLE);
                                rlChange1.setVisibility(View.GONE);
                                //弹出软键盘
                                InputMethodManager inputManager = (InputMethodManager) registersms
                                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(registersms, 0);
                                // Saved so that change_sure can send it with the new password.
                                verified_token = response.body().getString("verified_token");
                                ToastUtil.showToast("发送成功");
                            } else if ("limited".equals(state)) {
                                mLlImgCode.setVisibility(View.VISIBLE);
                                verified_token = response.body().getString("verified_token");
                                // img_code is Base64 text that Base64Utils turns into a Bitmap for
                                // the image view.
                                String img_code = response.body().getString("img_code");
                                Bitmap bitmap = Base64Utils.generateImage(img_code);
                                mIvImgCode.setImageBitmap(bitmap);
                            } else {
                                ToastUtil.showToast(response.body().getJSONObject("error").getString("message"));
                            }
                        } else ToastUtil.showToast("服务器异常!");
                    }

                    @Override
                    public void onFailure(Call<com.alibaba.fastjson.JSONObject> call, Throwable throwable) {

                    }
                });
    }

    public void choicebox(View v) {

    }

    public void loginclick(View v) {
        // The agreement checkbox is checked before the phone and password, so nothing is sent
        // until it is ticked.
        if (!logincheckbox.isChecked()) {
            Toast.makeText(this, "请同意用户协议", Toast.LENGTH_LONG).show();
        } else if (loginphone.getText().toString().equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (loginpass.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            logininit(loginphone.getText().toString(), loginpass.getText().toString());
        }
    }

    public void logininit(String phone, String password) {
        // The dialog is closed in onFailure, in the error branches below, in registerUser's
        // callbacks, or in messageEvent.
        showDialog();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the client created on the line above is used for the call.
        okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        // The server expects the form fields _username and _password.
        RequestBody requestBody = new FormBody.Builder()
                .add("_username", phone)
                .add("_password", password)
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("school.login.url", "https://www.edu-portal.example/mapi_v2/User/login"))
                .post(requestBody)
                .build();
        // OkHttp calls these methods off the main thread, which is why the error toast below is
        // posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                cancelDialog();
                if (e instanceof SocketTimeoutException) {
                    ToastUtil.showToast("连接超时!");
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // A response body can be read only once. It is kept as a string and parsed twice:
                // into a JSONObject for the key count and with Gson into a typed object.
                String responseStr = response.body().string();
                try {
                    Logger.e("登录返回数据：" + response.code());
                    jsonObjectlog = new JSONObject(responseStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Not JSON (an error page, say): neither a User nor an Error can be read.
                    cancelDialog();
                    ToastUtil.showToast("服务器异常!");
                    return;
                }
                // More than one top-level key is taken as a user; one key or none is read as an
                // Error. For example, a reply of the form {"error":{...}} has length 1 and goes to
                // the else branch.
                if (jsonObjectlog.length() > 1) {
                    Gson gson = new Gson();
                    // Stored in the field because messageEvent reuses it to create the HX account.
                    user = gson.fromJson(responseStr, User.class);
                    // The login name comes from the input field, not from the reply.
                    user.setLoginname(loginphone.getText().toString());
                    // registerUser only enqueues its request, so saveAccount on the next line runs
                    // before the ProductApi reply arrives.
                    registerUser(user);
                    AccountData.saveAccount(RegisterActivity.this, user);
                    Logger.e("获取登录的用户: " + user.getUser().getId());


                } else {
                    cancelDialog();
                    Gson gson = new Gson();
                    com.example.online3d.date.Error error = gson.fromJson(responseStr, com.example.online3d.date.Error.class);
                    // Error is parsed from the same string that failed the key-count test.
                    runOnUiThread(() -> Toast.makeText(RegisterActivity.this, error.getError().getMessage(), Toast.LENGTH_LONG).show());
                }
            }
        });
    }


    private void registerUser(User loginUser) {
        // Registers the logged-in id with ProductApi and stores the returned account. It then
        // starts the HX login, whose result later reaches messageEvent as a LoginHXEvent. Every
        // branch of both callbacks ends by closing the dialog.
        ProductApi.getInstance().registerUser(loginUser.getUser().getId(), "")
                .enqueue(new Callback<ProductUser>() {
                    @Override
                    public void onResponse(Call<ProductUser> call, Response<ProductUser> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                ProductUser productUser = response.body();
                                // A fresh UserBean replaces the reply's data so that the stored
                                // account holds only the id decrypted by AESUtils.
                                ProductUser.UserBean userBean = new ProductUser.UserBean();
                                userBean.setId(AESUtils.getDecrypt(productUser.getData().getId()));
                                productUser.setData(userBean);
                                AccountUtils.saveAccount(RegisterActivity.this, productUser);
                                LogUtil.i(response.body().getData().getId());
                                // The second argument is "3dpedu" followed by the id and the third
                                // is the bare id; id 42, for example, gives "3dpedu42" and "42".
                                EMUtil.loginHX("", "3dpedu" + loginUser.getUser().getId(), loginUser.getUser().getId());
                            } else {
                                LogUtil.i(response.body().getMsg());
                                ToastUtil.showToast(response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showToast("网络请求错误!");
                        }
                        cancelDialog();
                    }

                    @Override
                    public void onFailure(Call<ProductUser> call, Throwable t) {
                        if (t instanceof SocketTimeoutException) {
                            ToastUtil.showToast("连接超时");
                        }
                        cancelDialog();
                    }
                });
    }

    /**
     * @param v 忘记密码
     */
    public void forgotpassword(View v) {
        // Shows only reset step one, with the image-code row hidden, so the first change_next
        // request goes out without an image code.
        rlChange1.setVisibility(View.VISIBLE);
        mLlImgCode.setVisibility(View.GONE);
        rlChange2.setVisibility(View.GONE);
        registerbackground.setVisibility(View.GONE);
        loginrelative.setVisibility(View.GONE);
    }


    public void logtorg(View v) {
        startActivity(new Intent(RegisterActivity.this, RegisterHtmlActivity.class));
    }

    public void rgsms(View v) {
        // A request is sent only when both text tests hold and the phone passes isMobileNO.
        // Otherwise the tap does nothing and shows no toast.
        if (registersms.getText().toString().trim().equals("获取验证码")
                && rgsmsbtn.getText().toString().equals("")) {
            if (isMobileNO(registerphone.getText().toString())) {
                obtainsms(registerphone.getText().toString().trim());
            }
        }
    }

    private void obtainsms(String phone) {
        HttpRequest.getInstance().getPhoneCode("application/vnd.edusoho.v2+json", phone)
                .enqueue(new Callback<ParentBean>() {
                    @Override
                    public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {
                        if (response.body() != null && response.body().getError() != null) {
                            ToastUtil.showToast(response.body().getError().getMessage());
                        } else if (!response.isSuccessful()) {
                            ToastUtil.showToast("服务器异常!");
                        } else {
                            // 60000 ms counted in 1000 ms ticks gives a 60-second countdown shown
                            // on rgsmsbtn.
                            TimerCount timer = new TimerCount(60000, 1000);
                            timer.start();
                            // Turns focus and cursor back on, undoing editinit, and places the
                            // cursor at the end of the now empty field.
                            registersms.setText("");
                            registersms.setHint("输入验证码");
                            registersms.setCursorVisible(true);
                            registersms.setFocusableInTouchMode(true);
                            registersms.setFocusable(true);
                            registersms.findFocus();
                            registersms.setSelection(registersms.getText().length());
                            //弹出软键盘
                            InputMethodManager inputManager = (InputMethodManager) registersms
                                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(registersms, 0);

                            ToastUtil.showToast("发送成功");
                        }
                    }

                    @Override
                    public void onFailure(Call<ParentBean> call, Throwable throwable) {
                        Log.e(TAG, "onFailure: " + call.toString() + "|" + throwable.toString());
                    }
                });
    }

    /**
     * Inner class, so it can reach rgsmsbtn. Each timer made in obtainsms runs on its own, and
     * every successful send starts a new one.
     */
    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            //防止计时过程中重复点击
            rgsmsbtn.setClickable(false);
            // Integer division shows whole seconds, so 59500 ms left reads "59s".
            rgsmsbtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again and labels it for a resend.
            rgsmsbtn.setClickable(true);
            rgsmsbtn.setText("再次获取");
        }
    }

    //正则表达式验证手机号
    public static boolean isMobileNO(String mobiles) {
        //手机号验证正则表达式
        String telRegex = "[1][35789]\\d{9}";
        // Null and "" both return false before the regex is tried.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }

    public void rgbtnagain(View v) {
        // Skips rgsms's checks and sends at once; a new countdown starts only if the request
        // succeeds.
        registersms.setText("");
        obtainsms(registerphone.getText().toString().trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the iv_img_code listener through the generated binding
        // class.
        ButterKnife.bind(this);
    }

    /**
     * EventBus delivers this on the main thread, so the toasts and finish need no runOnUiThread.
     * On success a LoginEvent with login set to true is posted and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(LoginHXEvent event) {
        cancelDialog();
        if (event.isSuccess()) {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setLogin(true);
            EventManager.post(loginEvent);
            Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Relies on the user field set in logininit. A missing account is created; any other
            // failure is shown, and tapping login again tries once more.
            if ("User dosn't exist".equals(event.getMsg())) {
                // Uses the same name and id scheme as the loginHX call in registerUser, so the
                // created account matches the one the login asked for.
                EMUtil.createAccountHX("", "3dpedu" + user.getUser().getId(), user.getUser().getId());
            } else {
                Toast.makeText(this, event.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.iv_img_code)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img_code:
                //刷新图形验证码
                mEtImgCode.setText("");
                // Sends a fresh request with no image code or token; if the server still answers
                // "limited", the reply brings a new image and token.
                fasongYanZM(changePhone.getText().toString().trim(), null, null);
                break;
        }
    }
}
