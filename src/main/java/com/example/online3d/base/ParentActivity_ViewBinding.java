/*
 * ButterKnife binding for ParentActivity's header. The constructor looks up each header view by id
 * under the given root, or under the window's decor view, and assigns it to the matching public
 * field. unbind sets those fields back to null. findRequiredViewAsType throws when a view is
 * missing or has another type, so every layout used by a ParentActivity subclass must contain all
 * seven header ids.
 */
package com.example.online3d.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.online3d.R;

public class ParentActivity_ViewBinding implements Unbinder {
  private ParentActivity target;

  @UiThread public ParentActivity_ViewBinding(ParentActivity target) {
    // Using the decor view as the root searches the whole window, which includes the layout set by
    // setContentLayout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ParentActivity_ViewBinding(ParentActivity target, View source) {
    this.target = target;

    target.rv_linearLayout =
        Utils.findRequiredViewAsType(source, R.id.rv_header_linearLayout, "field 'rv_linearLayout'", RelativeLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_header_back, "field 'img_back'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_header_search, "field 'et_search'", EditText.class);
    target.tv_pageName = Utils.findRequiredViewAsType(source, R.id.tv_header_pageName, "field 'tv_pageName'", TextView.class);
    target.img_rightImg1 = Utils.findRequiredViewAsType(source, R.id.img_header_rightImg1, "field 'img_rightImg1'", ImageView.class);
    target.img_rightImg2 = Utils.findRequiredViewAsType(source, R.id.img_header_rightImg2, "field 'img_rightImg2'", ImageView.class);
    target.tv_rightName = Utils.findRequiredViewAsType(source, R.id.tv_header_rightName, "field 'tv_rightName'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    ParentActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_linearLayout = null;
    target.img_back = null;
    target.et_search = null;
    target.tv_pageName = null;
    target.img_rightImg1 = null;
    target.img_rightImg2 = null;
    target.tv_rightName = null;
  }
}
