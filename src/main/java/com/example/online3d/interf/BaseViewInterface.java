/*
 * Declares two parameterless setup hooks for screens: one builds views, the other loads data.
 */
package com.example.online3d.interf;

public interface BaseViewInterface {
    void initView();
    void initData();
}
