/*
 * Hosts the four main sections as fragments in one container and switches between them by hiding
 * and showing, so each keeps its state. ParentActivity.onCreate calls setContentLayout, which
 * creates or recovers the fragments, before it binds the header views and calls setView to wire
 * the bottom bar. Each tab also reconfigures the shared header. The right header icons open
 * search, a popup with online chat and phone actions, or the friend notifications, depending on
 * the tab. Friend-change events fetch that user's profile into the local database, and every
 * onStart registers a logged-in user with the product service.
 */
package com.example.online3d.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.bean.ActionItem;
import com.example.online3d.bean.HXConst;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.bean.eventbean.HXFriendChange;
import com.example.online3d.chat.activity.FriendsNotifyActivity;
import com.example.online3d.course.activity.SearchCourseActivity;
import com.example.online3d.course.fragment.CourseTypeListFragment;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.activity.WebActivity;
import com.example.online3d.discover.fragment.DiscoverFragment;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.mine.fragment.MineFragment;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.fragment.MallFragment;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.widget.TitlePopup;
import com.example.online3d.widget.ToastUtil;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends ParentActivity {

  /**
   * Bound to the same id as ParentActivity's rv_linearLayout. It is used as the anchor for the
   * title popup.
   */
  @BindView(R.id.rv_header_linearLayout) RelativeLayout mRvHeaderLinearLayout;
  @BindView(R.id.bottomBar) BottomBar bottomBar;
  /**
   * The index order is fixed: 0 discover, 1 course types, 2 mall, 3 mine. The tags "0" to "3" and
   * the tab cases below rely on it.
   */
  private Fragment[] fragments;
  private TitlePopup titlePopup;
  private static final int REQUEST_CALL_PHONE = 1;
  private static final String PHONE = "010-55501234";

  @Override protected void setContentLayout() {
    setContentView(R.layout.activity_main);
    // Runs before ButterKnife binding in ParentActivity.onCreate, which is fine because it touches
    // only the fragment manager.
    initFragment();
  }

  /**
   * onStart runs each time the activity returns to the foreground, so the registration request is
   * sent again on every return while the user is logged in.
   */
  @Override protected void onStart() {
    super.onStart();
    if (AccountData.isLogin(this)) {
      registerUser(AccountData.loadAccount(this));
    }
  }

  private void initFragment() {
    fragments = new Fragment[] {
        new DiscoverFragment(), new CourseTypeListFragment(), new MallFragment(),
        new MineFragment()
    };
    // A recreated activity gets the four back from the fragment manager, found by their tags,
    // instead of adding four more.
    if (getSupportFragmentManager().findFragmentByTag("0") != null) {
      // The instances just constructed are thrown away here, so the array refers to the fragments
      // the manager actually holds.
      for (int i = 0; i < fragments.length; i++) {
        fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
      }
      return;
    }
    // All four fragments are added once and stay attached. Later tab switches only hide and show
    // them, so no fragment is recreated.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.contentContainer, fragments[0], "0")
        .add(R.id.contentContainer, fragments[1], "1")
        .add(R.id.contentContainer, fragments[2], "2")
        .add(R.id.contentContainer, fragments[3], "3")
        .hide(fragments[1])
        .hide(fragments[2])
        .hide(fragments[3])
        .show(fragments[0])
        .commit();
  }

  @Override protected void setView() {
    cancelDialog();
    bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
      @Override public void onTabSelected(@IdRes int tabId) {
        // Each case hides three fragments, shows one, and sets the header for it. tab_chat shows
        // fragments[2] with the mall title.
        switch (tabId) {
          case R.id.tab_chat:
            img_back.setVisibility(View.INVISIBLE);
            et_search.setVisibility(View.INVISIBLE);
            img_rightImg1.setVisibility(View.INVISIBLE);
            img_rightImg2.setVisibility(View.GONE);
            tv_pageName.setVisibility(View.VISIBLE);
            tv_pageName.setText(R.string.mall);
            tv_pageName.setTextColor(getResources().getColor(R.color.color_ffffff));
            getSupportFragmentManager().beginTransaction()
                .hide(fragments[0])
                .hide(fragments[1])
                .hide(fragments[3])
                .show(fragments[2])
                .commit();
            break;
          case R.id.tab_mine:
            img_back.setVisibility(View.INVISIBLE);
            et_search.setVisibility(View.INVISIBLE);
            img_rightImg1.setVisibility(View.INVISIBLE);
            img_rightImg2.setVisibility(View.INVISIBLE);
            tv_pageName.setVisibility(View.INVISIBLE);
            getSupportFragmentManager().beginTransaction()
                .hide(fragments[0])
                .hide(fragments[1])
                .hide(fragments[2])
                .show(fragments[3])
                .commit();
            break;
          case R.id.tab_course:
            img_back.setVisibility(View.INVISIBLE);
            et_search.setVisibility(View.INVISIBLE);
            img_rightImg1.setVisibility(View.INVISIBLE);
            img_rightImg2.setVisibility(View.INVISIBLE);
            tv_pageName.setVisibility(View.VISIBLE);
            tv_pageName.setText(R.string.courseType);
            tv_pageName.setTextColor(getResources().getColor(R.color.color_ffffff));
            getSupportFragmentManager().beginTransaction()
                .hide(fragments[0])
                .hide(fragments[2])
                .hide(fragments[3])
                .show(fragments[1])
                .commit();
            break;
          // On the home tab the back image becomes a logo and the second right icon becomes a menu
          // icon. Both right icons are visible only on this tab.
          case R.id.tab_home:
            img_back.setVisibility(View.VISIBLE);
            img_rightImg1.setVisibility(View.VISIBLE);
            img_rightImg2.setVisibility(View.VISIBLE);
            img_rightImg2.setImageResource(R.mipmap.iconfont);
            tv_pageName.setVisibility(View.INVISIBLE);
            img_back.setImageResource(R.mipmap.home_discoverlogo);
            et_search.setVisibility(View.INVISIBLE);
            getSupportFragmentManager().beginTransaction()
                .hide(fragments[1])
                .hide(fragments[2])
                .hide(fragments[3])
                .show(fragments[0])
                .commit();
            break;
        }
      }
    });
  }

  @OnClick({ R.id.img_header_rightImg1, R.id.img_header_rightImg2 })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_header_rightImg1://搜索
        startActivity(new Intent(mContext, SearchCourseActivity.class));
        break;
      case R.id.img_header_rightImg2://菜单
        // What the menu icon does depends on the bottom bar position. Position 0 opens the popup,
        // position 2 opens notifications for a logged-in user, and any other position does
        // nothing.
        int currentTabPosition = bottomBar.getCurrentTabPosition();
        LogUtil.e(currentTabPosition + "   tab选择的位置。");
        switch (currentTabPosition) {
          case 0://首页
            // The popup is built once, on first use, and reused after that. Its items are added in
            // the order 0 online, 1 phone, and that order is what onPopupMenuItemClick switches
            // on.
            if (titlePopup == null) {
              titlePopup = new TitlePopup(MainActivity.this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              // 给标题栏弹窗添加子类
              titlePopup.addAction(new ActionItem(MainActivity.this, "在线", R.mipmap.custom_service));
              titlePopup.addAction(new ActionItem(MainActivity.this, "电话", R.mipmap.telephone));
              titlePopup.setItemOnClickListener(onPopupMenuItemClick);
            }
            titlePopup.show(mRvHeaderLinearLayout);
            break;
          case 2://商城
            if (AccountData.isLogin(mContext)) {
              startActivity(new Intent(mContext, FriendsNotifyActivity.class));
            } else {
              ToastUtil.showToast("未登录");
            }
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }

  /**
   * position is the index of the ActionItem in the order it was added to the popup.
   */
  private TitlePopup.OnItemOnClickListener onPopupMenuItemClick = new TitlePopup.OnItemOnClickListener() {
    @Override public void onItemClick(ActionItem item, final int position) {
      switch (position) {
        case 0://在线
          // WebActivity is given the chat URL and the page title as extras.
          MainActivity.this.startActivity(
              new Intent(mContext, WebActivity.class).putExtra("webViewUrl",
                  "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID")
                  .putExtra("webViewName", "在线咨询"));
          break;
        case 1://电话
          AlertDialog.Builder phoneDialog = new AlertDialog.Builder(MainActivity.this);
          phoneDialog.setTitle("拨打电话");
          // On API 23 and later, CALL_PHONE is a runtime permission. If it is already granted the
          // number is dialled at once. Otherwise a request is made with REQUEST_CALL_PHONE, and
          // the call is placed later in onRequestPermissionsResult. Below 23 the permission is
          // granted at install, so the call is placed directly.
          phoneDialog.setMessage(PHONE)
              .setNegativeButton("取消", null)
              .setPositiveButton("确定", (dialog, which) -> {
                //判断手机系统版本号
                if (Build.VERSION.SDK_INT >= 23) {
                  //检查权限
                  int checkedPermission = MainActivity.this.checkSelfPermission(Manifest.permission.CALL_PHONE);
                  //判断是否有权限
                  if (checkedPermission == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PHONE));
                    MainActivity.this.startActivity(intent);
                  } else {
                    //申请权限，授予后在onRequestPermissionsResult中拨打
                    MainActivity.this.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE);
                  }
                } else {
                  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PHONE));
                  startActivity(intent);
                }
              })
              .show();
          break;
        default:
          break;
      }
    }
  };

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A request that is denied, or that comes back with an empty result array because it was
    // interrupted, places no call. The user has to tap the phone item again.
    if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PHONE)));
    }
  }

  /**
   * The event's user name carries the "3dpedu" prefix. It is stripped to get the id for the
   * profile request and added back before storing, so "3dpedu42" is requested as "42" and saved as
   * "3dpedu" plus the returned id. replace removes every occurrence of the prefix, not only a
   * leading one.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void messageEvent(HXFriendChange event) {
    String userName = event.getUserName();
    String status = event.getStatus();
    loadData(userName.replace("3dpedu", ""), status);
  }

  private void loadData(String id, String status) {
    HttpRequest.getInstance().getUserInfo(id).enqueue(new Callback<UserInfoBean>() {
      @Override public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
        // cancelDialog does nothing when no dialog is open, so calling it on both outcomes is
        // harmless.
        cancelDialog();
        // A response with no body or no about field stores nothing. The status from the event is
        // saved unchanged alongside the fetched avatar and nickname.
        if (response != null && response.body() != null && response.body().getAbout() != null) {
          UserInfoBean userInfoBean = response.body();
          HXConst hxConst = new HXConst();
          hxConst.setUserId("3dpedu" + userInfoBean.getId());
          hxConst.setAvatar(userInfoBean.getMediumAvatar());
          hxConst.setNickName(userInfoBean.getNickname());
          hxConst.setStatus(status);
          BaseApplication.getDaoSession().getHXConstDao().insertOrReplace(hxConst);
        }
      }

      @Override public void onFailure(Call<UserInfoBean> call, Throwable throwable) {
        cancelDialog();
      }
    });
  }

  private void registerUser(User user) {
    // Sends the account's user id and login name. The result is only logged; nothing in the
    // activity depends on it.
    ProductApi.getInstance().registerUser(user.getUser().getId(), user.getLoginname()).enqueue(new Callback<ProductUser>() {
      @Override public void onResponse(Call<ProductUser> call, Response<ProductUser> response) {
        if (response.isSuccessful()) {
          // The body is read without a null check once the HTTP status reports success.
          if (response.body().isSuccess()) {//注册成功返回商城用户ID
            LogUtil.i(response.body().getData().getId());
          } else {
            LogUtil.i(response.body().getMsg());
          }
        } else {
          LogUtil.e("网络请求错误");
        }
      }

      @Override public void onFailure(Call<ProductUser> call, Throwable throwable) {
        LogUtil.e("空灵服务器请求失败!");
      }
    });
  }
}
