package com.example.online3d.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.online3d.interf.BaseViewInterface;

/**
 * Screen without the shared header: initView then initData run once in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
}
