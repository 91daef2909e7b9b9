/*
 * Declares two fragment setup hooks: one receives the inflated root view, the other loads data.
 */
package com.example.online3d.interf;

import android.view.View;

public interface BaseFragmentInterface {
    void initView(View rootView);

    void initData();
}
