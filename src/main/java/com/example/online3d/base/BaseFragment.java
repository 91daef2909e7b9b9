/*
 * Base for fragments sharing one lifecycle. onCreate keeps the arguments, and onCreateView
 * inflates the subclass layout, binds ButterKnife, then calls the initView and initData hooks,
 * which are empty by default. onDestroyView tears down the progress dialog, the EventBus
 * registration and the bindings. Each fragment has at most one progress dialog, created lazily and
 * dropped on cancel.
 */
package com.example.online3d.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.online3d.interf.BaseFragmentInterface;
import com.example.online3d.utils.EventManager;
import com.example.online3d.widget.DialogStyle;

/**
 * Fragment inflating getLayoutId(), bound with ButterKnife, then initView and initData. It does
 * not register with EventBus (subclasses that subscribe register themselves) but unregisters when
 * its view goes.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentInterface {

    /** The fragment's arguments, set in onCreate. */
    protected Bundle args;
    /**
     * Set in onCreateView; onDestroyView relies on it being non-null.
     */
    private Unbinder unbinder;
    private Dialog progressDialog;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    protected Bundle getBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public void showDialog() {
        // The first call only creates the dialog through DialogStyle; later calls show it again if
        // it is hidden.
        if (progressDialog == null) {
            progressDialog = DialogStyle.createProgressDialog(getActivity());
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void cancelDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next showDialog build a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        cancelDialog();
        EventManager.unregister(this);
        // Releases the ButterKnife-bound views before the superclass destroys the view.
        unbinder.unbind();
        super.onDestroyView();
    }
}
