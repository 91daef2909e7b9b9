package com.kl.print.activity.slide.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * getCount and getPageTitle follow the title array, while getItem builds fragments only for
 * positions 0 and 1.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    String[] mNumOfTabs;

    public PagerAdapter(FragmentManager fm, String[] NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SdCardFragment();
                break;
            case 1:
                NetModeFragment tab3 = new NetModeFragment();
                fragment = tab3;
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mNumOfTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mNumOfTabs[position];
    }
}
