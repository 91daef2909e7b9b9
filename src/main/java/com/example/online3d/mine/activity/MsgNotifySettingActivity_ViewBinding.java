/*
 * Butter Knife binding for MsgNotifySettingActivity. The constructor looks up the two switches and
 * wires the back view to onViewClicked through a debouncing click listener. unbind clears those
 * references and the listener, then lets the base binding unbind.
 */
package com.example.online3d.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity_ViewBinding;

public class MsgNotifySettingActivity_ViewBinding extends ParentActivity_ViewBinding {


    private MsgNotifySettingActivity target;
    private View view2131296436;

    @UiThread
    public MsgNotifySettingActivity_ViewBinding(MsgNotifySettingActivity target) {
        // The window's decor view is used as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgNotifySettingActivity_ViewBinding(MsgNotifySettingActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not a Switch; the
        // description string names the field in that error.
        target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch, "field 'soundSwitch'", Switch.class);
        target.shakeSwitch = Utils.findRequiredViewAsType(source, R.id.shake_switch, "field 'shakeSwitch'", Switch.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_header_back, "method 'onViewClicked'");
        // The view is kept so that unbind can remove its click listener.
        view2131296436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MsgNotifySettingActivity target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.soundSwitch = null;
        target.shakeSwitch = null;
        view2131296436.setOnClickListener(null);
        view2131296436 = null;

        super.unbind();
    }}
