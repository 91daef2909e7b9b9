/*
 * Fills RegisterActivity's view fields from a root view, wires the image-code click, and clears
 * all of it on unbind. The one-argument constructor takes the window's decor view as the root, and
 * the parent binding runs first. Each lookup is required, so a missing id or a view of the wrong
 * type fails during construction. unbind nulls every field it set and detaches the listener before
 * the parent unbinds, and a second call throws IllegalStateException.
 */
package com.example.online3d.mine.fragment.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends ParentActivity_ViewBinding {
  /**
   * Held so unbind can clear the same activity; it is set to null there, which is how a repeated
   * unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View ivImgCodeView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted string names the field in the error thrown when the id is missing or the type
    // differs.
    target.registerbackground = Utils.findRequiredViewAsType(source, R.id.registerbackground, "field 'registerbackground'", RelativeLayout.class);
    target.registerphone = Utils.findRequiredViewAsType(source, R.id.registerphone, "field 'registerphone'", EditText.class);
    target.registerpass = Utils.findRequiredViewAsType(source, R.id.registerpass, "field 'registerpass'", EditText.class);
    target.registersms = Utils.findRequiredViewAsType(source, R.id.registersms, "field 'registersms'", EditText.class);
    target.logincheckbox = Utils.findRequiredViewAsType(source, R.id.logincheckbox, "field 'logincheckbox'", CheckBox.class);
    target.loginrelative = Utils.findRequiredViewAsType(source, R.id.loginrelative, "field 'loginrelative'", RelativeLayout.class);
    target.loginphone = Utils.findRequiredViewAsType(source, R.id.loginphone, "field 'loginphone'", EditText.class);
    target.loginpass = Utils.findRequiredViewAsType(source, R.id.loginpass, "field 'loginpass'", EditText.class);
    target.rgsmsbtn = Utils.findRequiredViewAsType(source, R.id.rgsmsbtn, "field 'rgsmsbtn'", Button.class);
    target.loginsms = Utils.findRequiredViewAsType(source, R.id.loginsms, "field 'loginsms'", TextView.class);
    target.changePhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'changePhone'", EditText.class);
    target.changeXiayibu = Utils.findRequiredViewAsType(source, R.id.change_xiayibu, "field 'changeXiayibu'", Button.class);
    target.rlChange1 = Utils.findRequiredViewAsType(source, R.id.rl_change1, "field 'rlChange1'", RelativeLayout.class);
    target.changeYanzhengma = Utils.findRequiredViewAsType(source, R.id.change_yanzhengma, "field 'changeYanzhengma'", EditText.class);
    target.changeMima = Utils.findRequiredViewAsType(source, R.id.change_mima, "field 'changeMima'", EditText.class);
    target.rlChange2 = Utils.findRequiredViewAsType(source, R.id.rl_change2, "field 'rlChange2'", RelativeLayout.class);
    target.changeSmsPhone = Utils.findRequiredViewAsType(source, R.id.change_smsPhone, "field 'changeSmsPhone'", TextView.class);
    // Looked up once as a plain View so the same object can be cast into mIvImgCode and given the
    // listener.
    View view = Utils.findRequiredView(source, R.id.iv_img_code, "field 'mIvImgCode' and method 'onClick'");
    target.mIvImgCode = Utils.castView(view, R.id.iv_img_code, "field 'mIvImgCode'", ImageView.class);
    ivImgCodeView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before passing the view on to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlImgCode = Utils.findRequiredViewAsType(source, R.id.ll_img_code, "field 'mLlImgCode'", LinearLayout.class);
    target.mEtImgCode = Utils.findRequiredViewAsType(source, R.id.et_img_code, "field 'mEtImgCode'", EditText.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the null check above.
    this.target = null;

    target.registerbackground = null;
    target.registerphone = null;
    target.registerpass = null;
    target.registersms = null;
    target.logincheckbox = null;
    target.loginrelative = null;
    target.loginphone = null;
    target.loginpass = null;
    target.rgsmsbtn = null;
    target.loginsms = null;
    target.changePhone = null;
    target.changeXiayibu = null;
    target.rlChange1 = null;
    target.changeYanzhengma = null;
    target.changeMima = null;
    target.rlChange2 = null;
    target.changeSmsPhone = null;
    target.mIvImgCode = null;
    target.mLlImgCode = null;
    target.mEtImgCode = null;

    // Detaching the listener drops its reference to the target activity.
    ivImgCodeView.setOnClickListener(null);
    ivImgCodeView = null;

    super.unbind();
  }
}
