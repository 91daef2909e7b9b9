/*
 * Backs a ViewPager with one fragment per added tab: the constructor attaches the adapter to the
 * pager, addTab records a title, a fragment class and an arguments bundle at the same index, and
 * getItem builds that tab's fragment by reflection when FragmentPagerAdapter asks for it.
 */
package com.example.online3d.product.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragment tabs; it sets itself on the ViewPager, and each tab's fragment is made from its
 * class with the tab's arguments when the pager first needs it.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The three lists grow together in addTab, so index i in each describes the same tab.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Class<? extends Fragment>> classes = new ArrayList<>();
    private final List<Bundle> argsList = new ArrayList<>();

    public ViewPageFragmentAdapter(FragmentManager fm, ViewPager pager) {
        super(fm);
        pager.setAdapter(this);
    }

    /**
     * Appends the tab at the end and notifies the pager, so tabs appear in the order of the calls.
     */
    public void addTab(String title, String tag, Class<? extends Fragment> clss, Bundle args) {
        titles.add(title);
        classes.add(clss);
        argsList.add(args);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // newInstance needs a public no-argument constructor; any failure, such as an abstract
        // class, surfaces as a RuntimeException.
        try {
            Fragment fragment = classes.get(position).newInstance();
            fragment.setArguments(argsList.get(position));
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
