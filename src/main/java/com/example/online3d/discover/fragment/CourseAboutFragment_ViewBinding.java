/*
 * Binds the views of CourseAboutFragment's inflated layout to its annotated fields, one lookup per
 * field in the constructor, and unbind later nulls the same fields so the fragment holds no views.
 * The binding keeps the fragment as its target until unbind clears it.
 */
package com.example.online3d.discover.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.online3d.R;

public class CourseAboutFragment_ViewBinding implements Unbinder {
  private CourseAboutFragment target;

  @UiThread
  public CourseAboutFragment_ViewBinding(CourseAboutFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type; the
    // quoted field name is used in that error.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_courseName, "field 'tvCourseName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvRatingBarNum = Utils.findRequiredViewAsType(source, R.id.tv_ratingBarNum, "field 'tvRatingBarNum'", TextView.class);
    target.tvCountLearn = Utils.findRequiredViewAsType(source, R.id.tv_countLearn, "field 'tvCountLearn'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice, "field 'tvCoursePrice'", TextView.class);
    target.tvCourseAbout = Utils.findRequiredViewAsType(source, R.id.tv_courseAbout, "field 'tvCourseAbout'", TextView.class);
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_userIcon, "field 'imgUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_userType, "field 'tvUserType'", TextView.class);
    target.tvCourseMubiao = Utils.findRequiredViewAsType(source, R.id.tv_courseMubiao, "field 'tvCourseMubiao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAboutFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseName = null;
    target.ratingBar = null;
    target.tvRatingBarNum = null;
    target.tvCountLearn = null;
    target.tvCoursePrice = null;
    target.tvCourseAbout = null;
    target.imgUserIcon = null;
    target.tvUserName = null;
    target.tvUserType = null;
    target.tvCourseMubiao = null;
  }
}
