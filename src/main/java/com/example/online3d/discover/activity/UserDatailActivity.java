/*
 * Shows a user's card and lets the viewer send a friend request through EMUtil. setView starts the
 * profile fetch and calls EMUtil.getContacts. A ContactsList event shows the "添加好友" label only
 * when "3dpedu"+userId is not already a contact. Tapping the label sends the request, saves an
 * HXConst record with status "verify", clears the label and shows a toast. body links the loaded
 * profile to the add-friend tap.
 */
package com.example.online3d.discover.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.BaseApplication;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.HXConst;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.bean.eventbean.ContactsList;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EMUtil;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.widget.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
*个人名片
* */
public class UserDatailActivity extends ParentActivity {
    @BindView(R.id.img_courseBg)
    ImageView imgCourseBg;
    @BindView(R.id.img_userIcon)
    ImageView imgUserIcon;
    /**
     * The empty default is replaced by the intent extra in setContentLayout.
     */
    private String userId = "";
    /**
     * Set only in the successful profile callback; the add-friend branch depends on it being
     * non-null.
     */
    private UserInfoBean body;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user_datail);

        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void setView() {
        img_rightImg1.setVisibility(View.INVISIBLE);
        img_rightImg2.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);

        cancelDialog();
        loadData(userId, "");
        EMUtil.getContacts();

    }

    private void loadData(String userId, String status) {
        HttpRequest.getInstance().getUserInfo(userId).enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                cancelDialog();
                // The profile is shown only when "about" is non-null; otherwise the name and
                // avatars stay empty and body stays null. A screen left meanwhile shows nothing.
                if (response != null && response.body() != null && response.body().getAbout() != null && !isDestroyed()) {
                    body = response.body();
                    tv_pageName.setText(body.getNickname());

                    ImageLoadUtils.loadImageView(mContext, body.getMediumAvatar(), imgCourseBg);
                    ImageLoadUtils.loadCircularImageView(mContext, body.getMediumAvatar(), imgUserIcon);

                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                cancelDialog();
            }
        });
    }

    @OnClick({R.id.img_header_back, R.id.tv_header_rightName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            // This branch reads body, which is set only after the profile has loaded; until then
            // the tap does nothing.
            case R.id.tv_header_rightName://添加好友
                if (body == null) break;
                // The chat id is the user id with the "3dpedu" prefix, the same form that
                // messageEvent looks for.
                EMUtil.addContactHX("3dpedu"+userId,"");
                HXConst hxConst=new HXConst();
                hxConst.setStatus("verify");
                hxConst.setUserId("3dpedu"+userId);
                hxConst.setNickName(body.getNickname());
                hxConst.setAvatar(body.getMediumAvatar());
                // Saves the pending request locally, using the name and avatar from the loaded
                // profile.
                BaseApplication.getDaoSession().getHXConstDao().insertOrReplace(hxConst);
                // Clearing the text hides the add action until a later ContactsList event sets it
                // again.
                tv_rightName.setText("");
                ToastUtil.showToast("好友添加请求已发送");

                break;
        }
    }


    /**
     * Runs on the main thread because it changes a view. If the user is already a contact, the
     * label is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(ContactsList contactsList) {
        if (!contactsList.getContacts().contains("3dpedu" + userId)) {
            tv_rightName.setText("添加好友");
        }
    }
}
