/*
 * Shows a customer-service screen whose header title is set when data is initialised; its back row
 * closes the hosting activity.
 */
package com.example.online3d.product.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;

public class CustomerServiceFragment extends BaseFragment {
    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_service;
    }

    @Override
    public void initData() {
        mTvHeadTitle.setText("客服");
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Finishing the activity, rather than popping a fragment, closes the whole host
                // screen.
                getActivity().finish();
                break;
        }
    }
}
