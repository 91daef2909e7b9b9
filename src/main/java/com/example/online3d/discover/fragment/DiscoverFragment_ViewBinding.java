/*
 * Binds the views of an inflated layout to fields on a DiscoverFragment and connects their clicks
 * to it, then undoes both in unbind. The constructor looks up each view by resource id inside
 * source, stores it on the target, and for clickable views installs a listener that forwards to
 * onViewClicked or onCourseClicked. Clickable views are also kept in this object's own fields,
 * because unbind first nulls the target's fields and then still needs these views to detach their
 * listeners. One constructor call pairs with exactly one unbind call.
 */
package com.example.online3d.discover.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.online3d.R;

/**
 * Implements Unbinder so the owner can release every binding with a single unbind() call once the
 * fragment's view goes away.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and set to null there, which is how a second unbind
   * call is detected.
   */
  private DiscoverFragment target;

  /**
   * The fifteen fields from here on hold only views that received a click listener, so unbind can
   * clear those listeners even after the matching target fields are already null.
   */
  private View tvBasiccourseView;
  private View tvVocationalcollegeView;
  private View tvMasterdoctorView;
  private View tvDevicemanagerView;
  private View tvBasiccourse1View;
  private View tvBasiccourse2View;
  private View tvBasiccourse3View;
  private View llCourseLayout1View;
  private View llCourseLayout2View;
  private View llCourseLayout4View;
  private View llCourseLayout3View;
  private View llCourseLayout5View;
  private View llCourseLayout6View;
  private View llCourseLayout7View;
  private View llCourseLayout8View;

  /**
   * Must run on the main thread because it reads views and sets listeners on them. Every lookup is
   * required, so a missing id or a view of the wrong class fails at once. The error message is
   * built from the quoted description, so a layout mismatch surfaces during binding and not later
   * as a null field.
   */
  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. The untyped View is stored for listener
    // removal, and the cast copy goes to the target field.
    View view;
    // The banner is display-only: it gets a typed field on the target but no listener, so this
    // class keeps no reference to it.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    // The description names both the field and the handler method, so a failure message points at
    // both places that depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_basiccourse, "field 'tvBasiccourse' and method 'onViewClicked'");
    target.tvBasiccourse = Utils.castView(view, R.id.tv_basiccourse, "field 'tvBasiccourse'", TextView.class);
    tvBasiccourseView = view;
    // A debouncing listener is used, so a rapid double tap on the label does not invoke the
    // handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so the shared onViewClicked handler can tell the four
        // category labels apart by their id.
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the label above: required lookup, typed field, stored view, forwarding
    // listener to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_vocationalcollege, "field 'tvVocationalcollege' and method 'onViewClicked'");
    target.tvVocationalcollege = Utils.castView(view, R.id.tv_vocationalcollege, "field 'tvVocationalcollege'", TextView.class);
    tvVocationalcollegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_masterdoctor, "field 'tvMasterdoctor' and method 'onViewClicked'");
    target.tvMasterdoctor = Utils.castView(view, R.id.tv_masterdoctor, "field 'tvMasterdoctor'", TextView.class);
    tvMasterdoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_devicemanager, "field 'tvDevicemanager' and method 'onViewClicked'");
    target.tvDevicemanager = Utils.castView(view, R.id.tv_devicemanager, "field 'tvDevicemanager'", TextView.class);
    tvDevicemanagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the numbered labels and the eight course layouts all forward to
    // onCourseClicked instead of onViewClicked, so that handler must recognise every one of those
    // ids.
    view = Utils.findRequiredView(source, R.id.tv_basiccourse1, "field 'tvBasiccourse1' and method 'onCourseClicked'");
    target.tvBasiccourse1 = Utils.castView(view, R.id.tv_basiccourse1, "field 'tvBasiccourse1'", TextView.class);
    tvBasiccourse1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    // Course slots 1 to 4 (image, name, price, join count) are display-only fields with no
    // listener. Clicks for a slot come from its enclosing layout view, not from these children.
    target.imgCourseBg1 = Utils.findRequiredViewAsType(source, R.id.img_courseBg1, "field 'imgCourseBg1'", ImageView.class);
    target.tvCourseName1 = Utils.findRequiredViewAsType(source, R.id.tv_courseName1, "field 'tvCourseName1'", TextView.class);
    target.tvCoursePrice1 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice1, "field 'tvCoursePrice1'", TextView.class);
    target.tvCourseJoinCount1 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount1, "field 'tvCourseJoinCount1'", TextView.class);
    target.imgCourseBg2 = Utils.findRequiredViewAsType(source, R.id.img_courseBg2, "field 'imgCourseBg2'", ImageView.class);
    target.tvCourseName2 = Utils.findRequiredViewAsType(source, R.id.tv_courseName2, "field 'tvCourseName2'", TextView.class);
    target.tvCoursePrice2 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice2, "field 'tvCoursePrice2'", TextView.class);
    target.tvCourseJoinCount2 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount2, "field 'tvCourseJoinCount2'", TextView.class);
    target.imgCourseBg3 = Utils.findRequiredViewAsType(source, R.id.img_courseBg3, "field 'imgCourseBg3'", ImageView.class);
    target.tvCourseName3 = Utils.findRequiredViewAsType(source, R.id.tv_courseName3, "field 'tvCourseName3'", TextView.class);
    target.tvCoursePrice3 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice3, "field 'tvCoursePrice3'", TextView.class);
    target.tvCourseJoinCount3 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount3, "field 'tvCourseJoinCount3'", TextView.class);
    target.imgCourseBg4 = Utils.findRequiredViewAsType(source, R.id.img_courseBg4, "field 'imgCourseBg4'", ImageView.class);
    target.tvCourseName4 = Utils.findRequiredViewAsType(source, R.id.tv_courseName4, "field 'tvCourseName4'", TextView.class);
    target.tvCoursePrice4 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice4, "field 'tvCoursePrice4'", TextView.class);
    target.tvCourseJoinCount4 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount4, "field 'tvCourseJoinCount4'", TextView.class);
    // Second numbered label, bound between the two groups of four course slots; it routes to
    // onCourseClicked like the first.
    view = Utils.findRequiredView(source, R.id.tv_basiccourse2, "field 'tvBasiccourse2' and method 'onCourseClicked'");
    target.tvBasiccourse2 = Utils.castView(view, R.id.tv_basiccourse2, "field 'tvBasiccourse2'", TextView.class);
    tvBasiccourse2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    // Course slots 5 to 8 follow the same display-only pattern as slots 1 to 4.
    target.imgCourseBg5 = Utils.findRequiredViewAsType(source, R.id.img_courseBg5, "field 'imgCourseBg5'", ImageView.class);
    target.tvCourseName5 = Utils.findRequiredViewAsType(source, R.id.tv_courseName5, "field 'tvCourseName5'", TextView.class);
    target.tvCoursePrice5 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice5, "field 'tvCoursePrice5'", TextView.class);
    target.tvCourseJoinCount5 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount5, "field 'tvCourseJoinCount5'", TextView.class);
    target.imgCourseBg6 = Utils.findRequiredViewAsType(source, R.id.img_courseBg6, "field 'imgCourseBg6'", ImageView.class);
    target.tvCourseName6 = Utils.findRequiredViewAsType(source, R.id.tv_courseName6, "field 'tvCourseName6'", TextView.class);
    target.tvCoursePrice6 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice6, "field 'tvCoursePrice6'", TextView.class);
    target.tvCourseJoinCount6 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount6, "field 'tvCourseJoinCount6'", TextView.class);
    target.imgCourseBg7 = Utils.findRequiredViewAsType(source, R.id.img_courseBg7, "field 'imgCourseBg7'", ImageView.class);
    target.tvCourseName7 = Utils.findRequiredViewAsType(source, R.id.tv_courseName7, "field 'tvCourseName7'", TextView.class);
    target.tvCoursePrice7 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice7, "field 'tvCoursePrice7'", TextView.class);
    target.tvCourseJoinCount7 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount7, "field 'tvCourseJoinCount7'", TextView.class);
    target.imgCourseBg8 = Utils.findRequiredViewAsType(source, R.id.img_courseBg8, "field 'imgCourseBg8'", ImageView.class);
    target.tvCourseName8 = Utils.findRequiredViewAsType(source, R.id.tv_courseName8, "field 'tvCourseName8'", TextView.class);
    target.tvCoursePrice8 = Utils.findRequiredViewAsType(source, R.id.tv_coursePrice8, "field 'tvCoursePrice8'", TextView.class);
    target.tvCourseJoinCount8 = Utils.findRequiredViewAsType(source, R.id.tv_courseJoinCount8, "field 'tvCourseJoinCount8'", TextView.class);
    // Third numbered label, again forwarding to onCourseClicked.
    view = Utils.findRequiredView(source, R.id.tv_basiccourse3, "field 'tvBasiccourse3' and method 'onCourseClicked'");
    target.tvBasiccourse3 = Utils.castView(view, R.id.tv_basiccourse3, "field 'tvBasiccourse3'", TextView.class);
    tvBasiccourse3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    // Container bound only as a typed field with no listener.
    target.llAddScrollCourse = Utils.findRequiredViewAsType(source, R.id.ll_addScrollCourse, "field 'llAddScrollCourse'", LinearLayout.class);
    // Each of the eight course layouts is a clickable container. A tap anywhere on it reaches
    // onCourseClicked with the layout as the argument.
    view = Utils.findRequiredView(source, R.id.ll_courseLayout1, "field 'llCourseLayout1' and method 'onCourseClicked'");
    target.llCourseLayout1 = Utils.castView(view, R.id.ll_courseLayout1, "field 'llCourseLayout1'", LinearLayout.class);
    llCourseLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseLayout2, "field 'llCourseLayout2' and method 'onCourseClicked'");
    target.llCourseLayout2 = Utils.castView(view, R.id.ll_courseLayout2, "field 'llCourseLayout2'", LinearLayout.class);
    llCourseLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    // Layout 4 is bound before layout 3. Each lookup is independent, so this order has no effect
    // on the result, as long as unbind clears every view bound here.
    view = Utils.findRequiredView(source, R.id.ll_courseLayout4, "field 'llCourseLayout4' and method 'onCourseClicked'");
    target.llCourseLayout4 = Utils.castView(view, R.id.ll_courseLayout4, "field 'llCourseLayout4'", LinearLayout.class);
    llCourseLayout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseLayout3, "field 'llCourseLayout3' and method 'onCourseClicked'");
    target.llCourseLayout3 = Utils.castView(view, R.id.ll_courseLayout3, "field 'llCourseLayout3'", LinearLayout.class);
    llCourseLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseLayout5, "field 'llCourseLayout5' and method 'onCourseClicked'");
    target.llCourseLayout5 = Utils.castView(view, R.id.ll_courseLayout5, "field 'llCourseLayout5'", LinearLayout.class);
    llCourseLayout5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseLayout6, "field 'llCourseLayout6' and method 'onCourseClicked'");
    target.llCourseLayout6 = Utils.castView(view, R.id.ll_courseLayout6, "field 'llCourseLayout6'", LinearLayout.class);
    llCourseLayout6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseLayout7, "field 'llCourseLayout7' and method 'onCourseClicked'");
    target.llCourseLayout7 = Utils.castView(view, R.id.ll_courseLayout7, "field 'llCourseLayout7'", LinearLayout.class);
    llCourseLayout7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseLayout8, "field 'llCourseLayout8' and method 'onCourseClicked'");
    target.llCourseLayout8 = Utils.castView(view, R.id.ll_courseLayout8, "field 'llCourseLayout8'", LinearLayout.class);
    llCourseLayout8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call the superclass version, or the fields and listeners
   * below stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local so the field can be cleared before the rest of the work starts.
    DiscoverFragment target = this.target;
    // Target is null only after an earlier unbind, so a repeated call throws instead of silently
    // doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a call made while this one is still running also hits the check above.
    this.target = null;

    // Nulls every view field set in the constructor, so the fragment keeps no views alive after
    // its layout is torn down. Fields not assigned in the constructor are left untouched.
    target.convenientBanner = null;
    target.tvBasiccourse = null;
    target.tvVocationalcollege = null;
    target.tvMasterdoctor = null;
    target.tvDevicemanager = null;
    target.tvBasiccourse1 = null;
    target.imgCourseBg1 = null;
    target.tvCourseName1 = null;
    target.tvCoursePrice1 = null;
    target.tvCourseJoinCount1 = null;
    target.imgCourseBg2 = null;
    target.tvCourseName2 = null;
    target.tvCoursePrice2 = null;
    target.tvCourseJoinCount2 = null;
    target.imgCourseBg3 = null;
    target.tvCourseName3 = null;
    target.tvCoursePrice3 = null;
    target.tvCourseJoinCount3 = null;
    target.imgCourseBg4 = null;
    target.tvCourseName4 = null;
    target.tvCoursePrice4 = null;
    target.tvCourseJoinCount4 = null;
    target.tvBasiccourse2 = null;
    target.imgCourseBg5 = null;
    target.tvCourseName5 = null;
    target.tvCoursePrice5 = null;
    target.tvCourseJoinCount5 = null;
    target.imgCourseBg6 = null;
    target.tvCourseName6 = null;
    target.tvCoursePrice6 = null;
    target.tvCourseJoinCount6 = null;
    target.imgCourseBg7 = null;
    target.tvCourseName7 = null;
    target.tvCoursePrice7 = null;
    target.tvCourseJoinCount7 = null;
    target.imgCourseBg8 = null;
    target.tvCourseName8 = null;
    target.tvCoursePrice8 = null;
    target.tvCourseJoinCount8 = null;
    target.tvBasiccourse3 = null;
    target.llAddScrollCourse = null;
    target.llCourseLayout1 = null;
    target.llCourseLayout2 = null;
    target.llCourseLayout4 = null;
    target.llCourseLayout3 = null;
    target.llCourseLayout5 = null;
    target.llCourseLayout6 = null;
    target.llCourseLayout7 = null;
    target.llCourseLayout8 = null;

    // Each listener is an anonymous class that captures target. Removing it stops these views from
    // keeping the fragment reachable through their click handlers.
    tvBasiccourseView.setOnClickListener(null);
    // The stored view is dropped after its listener is detached, so this binder also stops
    // referencing the layout.
    tvBasiccourseView = null;
    tvVocationalcollegeView.setOnClickListener(null);
    tvVocationalcollegeView = null;
    tvMasterdoctorView.setOnClickListener(null);
    tvMasterdoctorView = null;
    tvDevicemanagerView.setOnClickListener(null);
    tvDevicemanagerView = null;
    tvBasiccourse1View.setOnClickListener(null);
    tvBasiccourse1View = null;
    tvBasiccourse2View.setOnClickListener(null);
    tvBasiccourse2View = null;
    tvBasiccourse3View.setOnClickListener(null);
    tvBasiccourse3View = null;
    // The course layouts are released in the same order they were bound, including layout 4 before
    // 3. Every view stored in the constructor must appear here, otherwise its listener keeps the
    // fragment referenced.
    llCourseLayout1View.setOnClickListener(null);
    llCourseLayout1View = null;
    llCourseLayout2View.setOnClickListener(null);
    llCourseLayout2View = null;
    llCourseLayout4View.setOnClickListener(null);
    llCourseLayout4View = null;
    llCourseLayout3View.setOnClickListener(null);
    llCourseLayout3View = null;
    llCourseLayout5View.setOnClickListener(null);
    llCourseLayout5View = null;
    llCourseLayout6View.setOnClickListener(null);
    llCourseLayout6View = null;
    llCourseLayout7View.setOnClickListener(null);
    llCourseLayout7View = null;
    llCourseLayout8View.setOnClickListener(null);
    // After this, every field of this object is null, and only a new binding can attach the
    // fragment to a layout again.
    llCourseLayout8View = null;
  }
}
