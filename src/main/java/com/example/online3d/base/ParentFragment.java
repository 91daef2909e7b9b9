/*
 * Base fragment that gets its view from the subclass through createView, binds it with ButterKnife
 * and registers on the event bus. onDestroyView undoes both, so binding and registration last only
 * as long as the view. It also offers the same single progress dialog helpers as ParentActivity,
 * created on the host activity.
 */
package com.example.online3d.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.online3d.utils.EventManager;
import com.example.online3d.widget.DialogStyle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ParentFragment extends Fragment {

    public Activity mContext;

    public abstract View createView(LayoutInflater inflater);

    Unbinder unbinder;
    private Dialog progressDialog;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Captured when the view is created. showDialog builds its dialog from this, so showDialog
        // needs onCreateView to have run first.
        mContext = getActivity();
        View view = createView(inflater);
        unbinder = ButterKnife.bind(this, view);
        EventManager.register(this);
        return view;
    }

    /**
     * 显示加载框
     */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = DialogStyle.createProgressDialog(mContext);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //取消加载框
    public void cancelDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in onCreateView, so this relies on a view having been created.
        unbinder.unbind();
        EventManager.unregister(this);
        super.onDestroyView();
    }

    /**
     * Gives each subclass a subscriber method, so that the register call in onCreateView is
     * accepted by EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void messageEvent(Object event) {
    }
}
