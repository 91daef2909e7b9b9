/*
 * Shows a screen titled for paying a deposit, built from R.layout.fragment_pay_deposit. The only
 * action handled is rl_back, which closes the host activity.
 */
package com.example.online3d.product.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;

public class PayDepositFragment extends BaseFragment {

    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_deposit;
    }


    @Override
    public void initData() {
        mTvHeadTitle.setText("支付押金");
    }

    @OnClick({R.id.rl_back, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
