package com.kl.print.activity.slide;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.activity.slide.fragment.PagerAdapter;

/**
 * Picks the model to print: tab 0 lists the printer's SD card, tab 1 the cloud library. Both tabs
 * save modeId and modeName and close this screen themselves.
 */
public class ModeSelectActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.print_mode_select);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.mode_select_pager);
        findViewById(R.id.mode_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), new String[]{"SD卡", "云模型"}));
    }
}
