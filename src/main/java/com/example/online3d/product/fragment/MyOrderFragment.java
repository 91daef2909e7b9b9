/*
 * Shows the user's orders in two ViewPager pages of OrderListFragment, switched by header tabs or
 * by swiping. initView adds the pages in order, so the first tab is position 0 and the second is
 * position 1. Both onClick and onPageSelected style the header by those positions. The header also
 * has a back row that closes the activity and a deposit link that opens the MY_DEPOSIT page.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.adapters.ViewPageFragmentAdapter;
import com.example.online3d.utils.UIHelper;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.tv_shipping)
    TextView mTvShipping;
    @BindView(R.id.delivery_slider)
    View mDeliverySlider;
    @BindView(R.id.shipping_slider)
    View mShippingSlider;
    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.tv_head_deposit)
    TextView mTvHeadDeposit;
    /**
     * Holds the two order pages. It is created in initView with the child fragment manager, so the
     * pages are managed by this fragment.
     */
    private ViewPageFragmentAdapter mTabsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void initView(View view) {
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mViewPager);
        // Each page gets its own Bundle whose type is "1" for the first tab and "2" for the
        // second.
        mTabsAdapter.addTab("未发货", "未发货", OrderListFragment.class, getBundle("1"));
        mTabsAdapter.addTab("已发货", "已发货", OrderListFragment.class, getBundle("2"));
        // Registering this listener lets swipes update the header in the same way taps do.
        mViewPager.addOnPageChangeListener(this);
    }

    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    @Override
    public void initData() {
        mTvHeadTitle.setText("我的订单");
    }

    @OnClick({R.id.rl_delivery, R.id.rl_shipping, R.id.rl_back, R.id.tv_head_deposit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delivery:
                mTvDelivery.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
                mTvShipping.setTextColor(getResources().getColor(R.color.tv_tabhost));
                mDeliverySlider.setVisibility(View.VISIBLE);
                mShippingSlider.setVisibility(View.GONE);
                // Changing the item also fires onPageSelected, which applies the same styling
                // again.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_shipping:
                mTvDelivery.setTextColor(getResources().getColor(R.color.tv_tabhost));
                mTvShipping.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
                mDeliverySlider.setVisibility(View.GONE);
                mShippingSlider.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_back:
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_head_deposit:
                // Opens the deposit list page without arguments.
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_DEPOSIT);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header in step after swipes; positions other than 0 and 1 change nothing.
        if (position == 0) {
            mTvDelivery.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
            mTvShipping.setTextColor(getResources().getColor(R.color.tv_tabhost));
            mDeliverySlider.setVisibility(View.VISIBLE);
            mShippingSlider.setVisibility(View.GONE);
        } else if (position == 1) {
            mTvDelivery.setTextColor(getResources().getColor(R.color.tv_tabhost));
            mTvShipping.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
            mDeliverySlider.setVisibility(View.GONE);
            mShippingSlider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
