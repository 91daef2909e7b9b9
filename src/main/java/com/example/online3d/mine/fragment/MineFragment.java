/*
 * Shows the account header of the "mine" tab and sends taps on its entries to other screens.
 * setView reads the stored account and either fills in the name, signature and a circular avatar,
 * or resets the header to its logged-out placeholders. It runs on every onResume and again when a
 * login or logout event arrives on the main thread. A tap on the header row goes to profile
 * editing or registration. Every other entry passes through initlog, which checks two login
 * sources before it opens a screen.
 */
package com.example.online3d.mine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.online3d.R;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.bean.eventbean.LoginEvent;
import com.example.online3d.bean.eventbean.LoginOutEvent;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.mine.activity.ChangeUserInfoActivity;
import com.example.online3d.mine.activity.FeedbackActivity;
import com.example.online3d.mine.activity.HuiYuanActivity;
import com.example.online3d.mine.activity.MyCollectActivity;
import com.example.online3d.mine.activity.MyStudyActivity;
import com.example.online3d.mine.activity.MyYouhuiCardActivity;
import com.example.online3d.mine.activity.SettingActivity;
import com.example.online3d.mine.activity.WendaActivity;
import com.example.online3d.mine.fragment.activity.RegisterActivity;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 我的模块
 */

public class MineFragment extends ParentFragment {
    /**
     * ButterKnife binds these fields to views in fragment_mine, so they are only usable after
     * binding has run on the inflated layout.
     */
    @BindView(R.id.img_userIcon)
    ImageView imgUserIcon;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userAbout)
    TextView tvUserAbout;
    @BindView(R.id.mycard)
    TextView mycard;
    @BindView(R.id.huiYuanCenter)
    TextView huiYuanCenter;
    @BindView(R.id.setting)
    TextView setting;
    @BindView(R.id.tv_wenda)
    TextView tvWenda;
    @BindView(R.id.tv_shoucang)
    TextView tvShoucang;
    @BindView(R.id.tv_studentmubiao)
    TextView tvStudentmubiao;
    @BindView(R.id.yijian)
    TextView yijian;
    /**
     * Set to true by setView in its logged-in branch.
     */
    private boolean isLogin;

    @Override
    public View createView(LayoutInflater inflater) {
        // Supplies the root view to ParentFragment, inflated without a parent view group.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume makes the header show the current account after returning from
        // screens such as ChangeUserInfoActivity.
        setView();
    }

    private void setView() {
        // The account is loaded before the login check, but user is only dereferenced inside the
        // logged-in branch.
        User user = AccountData.loadAccount(getActivity());
        if (AccountData.isLogin(getActivity())) {
            isLogin = true;
            Logger.e("我的页面模块： " + user.getUser().getMediumAvatar());
            tvUserName.setText(user.getUser().getNickname());
            tvUserAbout.setText(user.getUser().getSignature());
            // Glide decodes the avatar URL as a bitmap and center-crops it. It shows notlogion
            // while loading and also if the load fails.
            Glide.with(mContext).load(user.getUser().getMediumAvatar()).asBitmap().centerCrop().error(R.mipmap.notlogion).placeholder(R.mipmap.notlogion)
                    .into(new BitmapImageViewTarget(imgUserIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imgUserIcon.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // Each field is reset explicitly because the same views may still hold a previous
            // user's data, for example when a logout event triggers this branch.
            tvUserName.setText(R.string.loginOrRegina);
            tvUserAbout.setText("");
            imgUserIcon.setImageResource(R.mipmap.notlogion);
        }
    }

    @OnClick({R.id.rl_userLayout, R.id.mycard, R.id.huiYuanCenter, R.id.setting, R.id.tv_wenda, R.id.tv_shoucang, R.id.tv_studentmubiao, R.id.yijian, R.id.tv_deposit, R.id.tv_my_order})
    public void onViewClicked(View view) {
        // Only the header row is handled here. All other ids are forwarded to initlog, which
        // switches on the id again to pick a destination.
        switch (view.getId()) {
            case R.id.rl_userLayout:
                intentinit();
                break;
            case R.id.mycard:
                initlog(view);
                break;
            case R.id.huiYuanCenter:
                initlog(view);
                break;
            case R.id.setting:
                initlog(view);
                break;
            case R.id.tv_wenda:
                initlog(view);
                break;
            case R.id.tv_shoucang:
                initlog(view);
                break;
            case R.id.tv_studentmubiao:
                initlog(view);
                break;
            case R.id.yijian:
                initlog(view);
                break;
            case R.id.tv_deposit:
                initlog(view);
                break;
            case R.id.tv_my_order:
                initlog(view);
                break;
        }

    }

    private void initlog(View view) {
        // Two separate checks decide the outcome. If AccountData reports no login, every entry
        // shows the first toast. If AccountData passes but AccountUtils fails, only setting still
        // opens. For example, tapping tv_deposit in that state shows the re-login toast instead.
        if (AccountData.isLogin(getActivity())) {
            if (AccountUtils.isLogin(getActivity())) {
                switch (view.getId()) {

                    case R.id.mycard:
                        startActivity(new Intent(mContext, MyYouhuiCardActivity.class));
                        break;
                    case R.id.huiYuanCenter:
                        startActivity(new Intent(mContext, HuiYuanActivity.class));
                        break;
                    case R.id.setting:
                        startActivity(new Intent(mContext, SettingActivity.class));
                        break;
                    case R.id.tv_wenda:
                        startActivity(new Intent(mContext, WendaActivity.class));
                        break;
                    case R.id.tv_shoucang:
                        startActivity(new Intent(mContext, MyCollectActivity.class));
                        break;
                    case R.id.tv_studentmubiao:
                        startActivity(new Intent(mContext, MyStudyActivity.class));
                        break;
                    case R.id.yijian:
                        startActivity(new Intent(mContext, FeedbackActivity.class));
                        break;
                    case R.id.tv_deposit:
                        // Deposit and order pages open through UIHelper.showSimpleBack with a
                        // SimpleBackPage key rather than a dedicated activity class.
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_DEPOSIT);
                        break;
                    case R.id.tv_my_order:
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_ORDER);
                        break;
                }
            } else {
                if (view.getId() == R.id.setting) {
                    startActivity(new Intent(mContext, SettingActivity.class));
                } else {
                    ToastUtil.showToast("请重新登录");
                }
            }
        } else {
            ToastUtil.showToast("请先登录");
        }
    }

    private void intentinit() {
        // A logged-in user edits their profile, and anyone else is sent to RegisterActivity from
        // the same header tap.
        if (AccountData.isLogin(mContext)) {
            startActivity(new Intent(getActivity(), ChangeUserInfoActivity.class));
        } else {
            startActivity(new Intent(getActivity(), RegisterActivity.class));
        }
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(LoginOutEvent event) {
        // EventBus delivers this on the main thread, so setView can update the views directly.
        // Events whose flag is false are ignored.
        if (event.isLoginOut()) {
            setView();
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(LoginEvent event) {
        // The header is re-read from AccountData only when the event reports a successful login.
        if (event.isLogin()) {
            setView();
        }
    }

}
