/*
 * Shows and edits the logged-in user's profile (avatar, nickname, email, signature, gender),
 * loaded from AccountData. Nickname and email are edited on ChangeNicknameActivity and come back
 * through onActivityResult. The gender choice and photo source arrive as EventBus events. A new
 * photo is shown at once and uploaded, and uploadImg keeps the returned image id. Any change
 * reveals the hidden done button; tapping it sends all fields with changeUserInfo, saves the
 * returned values into the account and closes the page.
 */
package com.example.online3d.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.ChangeUserInfoBean;
import com.example.online3d.bean.UploadImgBean;
import com.example.online3d.bean.eventbean.SelectPhotoBean;
import com.example.online3d.bean.eventbean.SelectSexBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.UploadHelper;
import com.example.online3d.widget.DialogStyle;
import com.example.online3d.widget.ToastUtil;
import com.jph.takephoto.model.TResult;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改个人信息
 */
public class ChangeUserInfoActivity extends ParentActivity implements TextWatcher {

    @BindView(R.id.img_userIcon)
    ImageView imgUserIcon;
    @BindView(R.id.rl_userIcon)
    RelativeLayout rlUserIcon;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.rl_userNickName)
    RelativeLayout rlUserNickName;
    @BindView(R.id.tv_userEmail)
    TextView tvUserEmail;
    @BindView(R.id.rl_userEmail)
    RelativeLayout rlUserEmail;
    @BindView(R.id.et_userSign)
    EditText etUserSign;
    @BindView(R.id.rl_userSex)
    RelativeLayout rlUserSex;
    @BindView(R.id.tv_userSex)
    TextView tvUserSex;
    /**
     * Server-side gender code (male, female or secret); it is sent on save and changed only by the
     * gender event handler.
     */
    private String sex;
    /**
     * Account loaded in setView; it is edited in place and saved back after an upload or a
     * successful save.
     */
    private User user;
    /**
     * Id of the last uploaded avatar; while it is null, saving sends no avatar id.
     */
    private String userIconId = null;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_user_info);
    }

    @Override
    protected void setView() {
        tv_pageName.setText("个人信息");
        tv_rightName.setText("完成");
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        // The done button starts hidden and is shown only when a field changes.
        tv_rightName.setVisibility(View.GONE);
        cancelDialog();

        // Precondition: a stored account with a user object, because its fields are read below
        // without null checks.
        user = AccountData.loadAccount(mContext);

        // Loads the medium avatar as a bitmap and draws it as a circle; the notlogion image is
        // shown while loading and on error.
        Glide.with(mContext)
                .load(user.user.getMediumAvatar())
                .asBitmap()
                .centerCrop()
                .error(R.mipmap.notlogion)
                .placeholder(R.mipmap.notlogion)
                .into(new BitmapImageViewTarget(imgUserIcon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //创建圆角的bitmapDrawable
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        //设置为圆形
                        circularBitmapDrawable.setCircular(true);
                        imgUserIcon.setImageDrawable(circularBitmapDrawable);
                    }
                });
        sex = user.user.getGender();
        tvUserName.setText(user.user.getNickname());
        tvUserEmail.setText(user.user.getEmail());
        // The signature is filled before the watcher is added, so the prefill does not reveal the
        // done button.
        etUserSign.setText(user.user.getSignature() );
        etUserSign.addTextChangedListener(this);
        // Any gender other than secret or male, null included, shows the female label.
        if ("secret".equals(sex)) {
            tvUserSex.setText("保密");
        } else if("male".equals(sex)){
            tvUserSex.setText("男");
        }else {
            tvUserSex.setText("女");
        }
    }

    @OnClick({R.id.img_header_back, R.id.tv_header_rightName, R.id.rl_userIcon, R.id.rl_userNickName, R.id.rl_userEmail, R.id.rl_userSex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.tv_header_rightName:
                // The dialog opened here is closed by either callback of the request.
                showDialog();
                changeData();
                break;
            case R.id.rl_userIcon:
                DialogStyle.selectPhotoDialog(mContext);
                break;
            case R.id.rl_userNickName:
                // Request codes 1000 and 2000 pair with result codes 1001 and 2001 from
                // ChangeNicknameActivity. The nickname is taken from the label, while the email
                // comes from the account.
                startActivityForResult(new Intent(this, ChangeNicknameActivity.class).putExtra("pageType", 0).putExtra("content", tvUserName.getText()), 1000);
                break;
            case R.id.rl_userEmail:
                startActivityForResult(new Intent(this, ChangeNicknameActivity.class).putExtra("pageType", 1).putExtra("content", user.user.getEmail()), 2000);
                break;
            case R.id.rl_userSex:
                DialogStyle.selectSexDialog(mContext);
                break;
        }
    }

    /**
     * Both branches send the label texts, the sex field and the signature. They differ only in
     * adding userIconId once an avatar has been uploaded. The gender is saved from the local
     * field, not from the response.
     */
    private void changeData() {
        if (userIconId==null){
            HttpRequest.getInstance().changeUserInfo(user.getToken(),tvUserName.getText().toString(),sex,tvUserEmail.getText().toString(),etUserSign.getText().toString())
                    .enqueue(new Callback<ChangeUserInfoBean>() {
                        @Override
                        public void onResponse(Call<ChangeUserInfoBean> call, Response<ChangeUserInfoBean> response) {
                            cancelDialog();
                            ChangeUserInfoBean body = response.body();
                            // With a body, every profile field is copied from the response into
                            // the account, which is saved and the page closed. A null body, as
                            // Retrofit gives for an error status, shows a toast and keeps the page
                            // open.
                            if (body != null) {
                                user.user.setNickname(body.getNickname());
                                user.user.setEmail(body.getEmail());
                                user.user.setSignature(body.getSignature());
                                user.user.setGender(sex);
                                user.user.setMediumAvatar(body.getMediumAvatar());
                                user.user.setLargeAvatar(body.getLargeAvatar());
                                user.user.setSmallAvatar(body.getSmallAvatar());
                                AccountData.saveSafeAccount(mContext, user);
                                Logger.e("修改完用户信息1"+body.getNickname()+"     "+body.getEmail()+"     "+body.getSignature()+"    "+body.getMediumAvatar()
                                        +"    "+body.getLargeAvatar()+"    "+body.getSmallAvatar());
                                finish();
                            } else {
                                ToastUtil.showToast("修改个人信息失败1");
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangeUserInfoBean> call, Throwable throwable) {
                            // Network failures only close the dialog, with no message; the page
                            // stays open for another try.
                            cancelDialog();
                        }
                    });

        }else {
            // Same handling as the branch above; only the avatar id argument and the toast text
            // differ.
            HttpRequest.getInstance().changeUserInfo(user.getToken(),tvUserName.getText().toString(),sex,tvUserEmail.getText().toString(),etUserSign.getText().toString(),userIconId)
                    .enqueue(new Callback<ChangeUserInfoBean>() {
                        @Override
                        public void onResponse(Call<ChangeUserInfoBean> call, Response<ChangeUserInfoBean> response) {
                            cancelDialog();
                            ChangeUserInfoBean body = response.body();
                            if (body != null) {
                                user.user.setNickname(body.getNickname());
                                user.user.setEmail(body.getEmail());
                                user.user.setSignature(body.getSignature());
                                user.user.setGender(sex);
                                user.user.setMediumAvatar(body.getMediumAvatar());
                                user.user.setLargeAvatar(body.getLargeAvatar());
                                user.user.setSmallAvatar(body.getSmallAvatar());
                                AccountData.saveSafeAccount(mContext, user);
                                Logger.e("修改完用户信息2"+body.getNickname()+"     "+body.getEmail()+"     "+body.getSignature()+"    "+body.getMediumAvatar()
                                        +"    "+body.getLargeAvatar()+"    "+body.getSmallAvatar());
                                finish();
                            } else {
                                ToastUtil.showToast("修改个人信息失败2");
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangeUserInfoBean> call, Throwable throwable) {
                            cancelDialog();
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of the editor sets no result, so the result code matches neither pair and
        // the null data is never read.
        if (requestCode == 1000 && resultCode == 1001) {
            String content = data.getStringExtra("content");
            // The done button is revealed only when the value really changed, but the label is
            // updated either way.
            if (!tvUserName.getText().toString().equals(content)) {
                tv_rightName.setVisibility(View.VISIBLE);
            }
            tvUserName.setText(content);
        } else if (requestCode == 2000 && resultCode == 2001) {
            String content = data.getStringExtra("content");
            if (!tvUserEmail.getText().toString().equals(content)) {
                tv_rightName.setVisibility(View.VISIBLE);
            }
            tvUserEmail.setText(content);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The picked or captured image's original path is shown right away as a circle, and the
        // file is uploaded with the account token; nothing here waits for the upload.
        String image_Path = result.getImage().getOriginalPath();
        ImageLoadUtils.loadCircularImageView(mContext, image_Path, imgUserIcon);
        File file = new File(image_Path);
        UploadHelper uploadHelper = new UploadHelper();
        uploadHelper.upload(user.getToken(), file);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(SelectPhotoBean selectPhotoBean) {
        // Type 0 picks from the gallery and type 1 captures with the camera; other types do
        // nothing.
        int type = selectPhotoBean.getType();
        switch (type) {
            case 0:
                getTakePhoto().onPickFromGallery();
                break;
            case 1:

                // Captures go to a temp folder on external storage, named by the current
                // milliseconds so each photo gets a new file; the folder is created first if
                // missing.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();

                Uri imageUri = Uri.fromFile(file);
                getTakePhoto().onPickFromCapture(imageUri);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImg(UploadImgBean uploadImgBean) {
        String url = uploadImgBean.getUrl();
        // Keeps the uploaded image id for the next save and points all three avatar sizes at the
        // one returned url. The account is saved right away, before done is tapped.
        userIconId=uploadImgBean.getId();
        user.user.setMediumAvatar(url);
        user.user.setLargeAvatar(url);
        user.user.setSmallAvatar(url);
        AccountData.saveSafeAccount(mContext,user);
        tv_rightName.setVisibility(View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(SelectSexBean selectSexBean){
        int type = selectSexBean.getType();
        // Starts from the label text, so an unknown type leaves sex equal to the label.
        String sex = tvUserSex.getText().toString();
        switch (type){
            case 0:
                tvUserSex.setText("女");
                sex="female";
                break;
            case 1:
                tvUserSex.setText("男");
                sex="male";
                break;
            case 2:
                tvUserSex.setText("保密");
                sex="secret";
                break;
        }
        // The label now holds a Chinese word and sex an English code, so for types 0 to 2 they
        // never match and this branch always runs. For other types both still hold the label text,
        // and nothing changes.
        if (!tvUserSex.getText().toString().equals(sex)){
            // a gender was chosen: keep it for the next save
            this.sex = sex;
            tv_rightName.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the signature, even one back to its old text, reveals the done button.
        tv_rightName.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
