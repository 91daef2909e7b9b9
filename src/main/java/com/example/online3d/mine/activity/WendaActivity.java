/*
 * A two-tab screen that hosts FaqiFragment and HuifuFragment in a ViewPager. The two header
 * buttons switch pages through setCurrentItem, and onPageSelected restyles both buttons so the
 * selected one is white with blue text and the other is the reverse. The inner adapter reads the
 * activity's fragments array, so the page count and the page order both come from that one array.
 */
package com.example.online3d.mine.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.mine.fragment.FaqiFragment;
import com.example.online3d.mine.fragment.HuifuFragment;

public class WendaActivity extends ParentActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.btn_faqi)
    Button btnFaqi;
    @BindView(R.id.btn_huifu)
    Button btnHuifu;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Index 0 holds FaqiFragment and index 1 holds HuifuFragment. Adding a page means growing this
     * array and adding a case to onPageSelected.
     */
    private Fragment[] fragments = new Fragment[2];


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_wenda);
    }

    @Override
    protected void setView() {
        cancelDialog();
        tv_pageName.setVisibility(View.INVISIBLE);
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        fragments[0] = new FaqiFragment();
        fragments[1] = new HuifuFragment();
        // Registered before the adapter is set, so page changes after setup reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new WendaViewPagerAdapter(getSupportFragmentManager()));
    }

    @OnClick({R.id.img_header_back, R.id.btn_faqi, R.id.btn_huifu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_faqi:
                // Page changes from these buttons and from swipes both go through onPageSelected,
                // which keeps the button colours in step.
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_huifu:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights btnFaqi and position 1 highlights btnHuifu. Any other position
        // leaves the colours unchanged.
        switch (position) {
            case 0:
                btnFaqi.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                btnFaqi.setTextColor(getResources().getColor(R.color.color_0f81ff));
                btnHuifu.setBackgroundColor(getResources().getColor(R.color.color_0f81ff));
                btnHuifu.setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
            case 1:
                btnHuifu.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                btnHuifu.setTextColor(getResources().getColor(R.color.color_0f81ff));
                btnFaqi.setBackgroundColor(getResources().getColor(R.color.color_0f81ff));
                btnFaqi.setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class WendaViewPagerAdapter extends FragmentPagerAdapter {


        public WendaViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in setView, so the pager shows those same fragment
            // objects.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // This is 2, which keeps getItem's position inside the array's bounds.
            return fragments.length;
        }
    }
}
