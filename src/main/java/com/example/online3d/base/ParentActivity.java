/*
 * Base for the app's activities. It fixes the order of setup and provides the shared header views,
 * one progress dialog, event bus registration and the photo-picking callbacks. onCreate opens the
 * dialog, lets the subclass set its layout, binds the header fields, and then calls setView. So a
 * subclass must set its content in setContentLayout and may use bound views only from setView on.
 * Subclasses close the dialog with cancelDialog once their loading is done.
 */
package com.example.online3d.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.online3d.R;
import com.example.online3d.utils.EventManager;
import com.example.online3d.widget.DialogStyle;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.model.TResult;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ParentActivity extends TakePhotoFragmentActivity {
  @BindView(R.id.rv_header_linearLayout) public RelativeLayout rv_linearLayout;
  @BindView(R.id.img_header_back) public ImageView img_back;          //返回键
  @BindView(R.id.et_header_search) public EditText et_search;           //搜索框
  @BindView(R.id.tv_header_pageName) public TextView tv_pageName;          //页面名字
  @BindView(R.id.img_header_rightImg1) public ImageView img_rightImg1;        //右边图片
  @BindView(R.id.img_header_rightImg2) public ImageView img_rightImg2;        //右边图片
  @BindView(R.id.tv_header_rightName) public TextView tv_rightName;        //右边名字
  private Dialog progressDialog;
  /**
   * Set to this activity at the start of onCreate, so it is null before then.
   */
  public Activity mContext;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    EventManager.register(this);
    // The first call only creates the dialog through DialogStyle. Later calls show the existing
    // dialog if it is hidden.
    showDialog();
    setContentLayout();
    // Needs the layout from setContentLayout, because the bindings look up the header ids in the
    // window's views.
    ButterKnife.bind(this);
    setView();
  }

  protected abstract void setContentLayout();  //添加布局

  protected abstract void setView();
  /**
   * @param title 页面的名字
   * @return void
   * @Title: setHeadTitle
   * @Description: 设置页面的名字
   */
  public void setHeadTitle(final String title) {
    tv_pageName.setText(title);
  }

  /**
   * 显示加载框
   */
  public void showDialog() {
    if (progressDialog == null) {
      progressDialog = DialogStyle.createProgressDialog(this);
    } else if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  //取消加载框
  public void cancelDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      // Clearing the reference makes the next showDialog create a new dialog instead of reusing
      // the dismissed one.
      progressDialog = null;
    }
  }

  @Override protected void onDestroy() {
    EventManager.unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void messageEvent(Object event) {
  }

  @Override public void takeSuccess(TResult result) {
    super.takeSuccess(result);   //这里面可以将图片转化为Bitmap,也可以将图片转化为Uri
    String image_Path = result.getImage().getOriginalPath();
    Logger.i("takeSuccess：" + image_Path);
  }

  /**
   * takePhoto拍照、相册，选择类型失败
   */
  @Override public void takeFail(TResult result, String msg) {
    super.takeFail(result, msg);
    Logger.i("takeFail:" + msg);
  }

  @Override public void takeCancel() {
    super.takeCancel();
    Logger.i(getResources().getString(R.string.msg_operation_canceled));
  }
}
