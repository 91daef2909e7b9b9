/*
 * Supplies the pages of a swipeable pager: position 0 gives SdCardFragment and position 1 gives
 * NetModeFragment, while the page count and each tab title come from the titles array passed to
 * the constructor.
 */
package com.kl.print.activity.slide.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    String[] mTitles;

    public PagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                // A new fragment is built on each call, and FragmentStatePagerAdapter decides when
                // pages are kept or rebuilt.
                fragment = new SdCardFragment();
                break;
            case 1:
                fragment = new NetModeFragment();
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
