/*
 * An activity built on BaseActivity whose view and data setup hooks are both empty.
 */
package com.example.online3d.base;

public class MainActivity1 extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
