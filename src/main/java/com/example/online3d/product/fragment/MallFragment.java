/*
 * Builds the mall screen: a header with two tabs over a ViewPager of ProductListFragment pages,
 * plus an auto-turning image banner loaded from the network. initView registers both pages before
 * initData starts the banner request. The request callback fills bannerImgPath and only then hands
 * it to the banner. Tab styling (the text colours and which slider underline is visible) is
 * applied from two places, header taps and page selection, so the header matches the page however
 * the user reached it.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.product.adapters.ViewPageFragmentAdapter;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductBanner;
import com.example.online3d.product.bean.ProductBannerList;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.widget.BannerImageHolderView;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商城
 */
public class MallFragment extends BaseFragment implements OnItemClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @BindView(R.id.tv_hot)
    TextView mTvHot;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.hot_slider)
    View mHotSlider;
    @BindView(R.id.all_slider)
    View mAllSlider;
    /**
     * Set from the last successful banner reply and read only inside the response callback.
     */
    private List<ProductBanner> bannerBeans;
    /**
     * Image paths produced by AESUtils.getDecrypt from each banner entry, in reply order; the
     * banner shows one page per path.
     */
    private ArrayList<String> bannerImgPath = new ArrayList<>();
    private ViewPageFragmentAdapter mTabsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initView(View view) {
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mViewPager);
        // The order of the addTab calls fixes the page positions: the first tab is position 0 and
        // the second is position 1, which onClick and onPageSelected rely on. Each page gets its
        // own Bundle with a type of "1" or "2".
        mTabsAdapter.addTab("热门", "热门", ProductListFragment.class, getBundle("1"));
        mTabsAdapter.addTab("全部", "全部", ProductListFragment.class, getBundle("2"));
        mViewPager.addOnPageChangeListener(this);
    }

    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    @Override
    public void initData() {
        loadSildeShow();
    }

    /**
     * Requests banner entries with the argument "1". A reply that is not successful is ignored
     * without a message, while a transport failure shows the load-failure toast.
     */
    private void loadSildeShow() {
        Call<ProductBannerList> call = ProductApi.getInstance().getProductBanner("1");
        call.enqueue(new Callback<ProductBannerList>() {
            @Override
            public void onResponse(Call<ProductBannerList> call, Response<ProductBannerList> response) {
                if (response.isSuccessful()) {
                    bannerBeans = response.body().getList();
                    for (int i = 0; i < bannerBeans.size(); i++) {
                        ProductBanner bean = bannerBeans.get(i);
                        bannerImgPath.add(i, AESUtils.getDecrypt(bean.getImage()));
                    }
                    // The banner is set up only after every path has been added, so it starts with
                    // the full list.
                    setBanner();
                }
            }

            @Override
            public void onFailure(Call<ProductBannerList> call, Throwable t) {
                ToastUtil.showToast(R.string.loadDataFail);
            }
        });
    }

    private void setBanner() {
        mConvenientBanner.setPages(BannerImageHolderView::new, bannerImgPath)
                .setOnItemClickListener(this);
        // Advances the banner every 2500 milliseconds.
        mConvenientBanner.startTurning(2500L); //自动轮播。
    }

    @OnClick({R.id.rl_hot, R.id.rl_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_all:
                mTvHot.setTextColor(getResources().getColor(R.color.tv_tabhost));
                mTvAll.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
                mHotSlider.setVisibility(View.GONE);
                mAllSlider.setVisibility(View.VISIBLE);
                // Changing the item also fires onPageSelected, which reapplies the same styling,
                // so the header state stays consistent either way.
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_hot:
                mTvHot.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
                mTvAll.setTextColor(getResources().getColor(R.color.tv_tabhost));
                mHotSlider.setVisibility(View.VISIBLE);
                mAllSlider.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs after swipes as well as after setCurrentItem from onClick. Any position other than
        // 0 or 1 leaves the styling unchanged.
        if (position == 0) {
            mTvHot.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
            mTvAll.setTextColor(getResources().getColor(R.color.tv_tabhost));
            mHotSlider.setVisibility(View.VISIBLE);
            mAllSlider.setVisibility(View.GONE);
        } else if (position == 1) {
            mTvHot.setTextColor(getResources().getColor(R.color.tv_tabhost));
            mTvAll.setTextColor(getResources().getColor(R.color.tv_tabhost_select));
            mHotSlider.setVisibility(View.GONE);
            mAllSlider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
