package com.example.online3d.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.example.online3d.bean.SimpleBackPage;

/**
 * Hosts one SimpleBackPage: extra "BUNDLE_KEY_PAGE" (its value) picks the fragment and
 * "BUNDLE_KEY_ARGS" becomes its arguments. The pages draw their own header with back.
 */
public class SimpleBackActivity extends AppCompatActivity {
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        if (page == null) {
            finish();
            return;
        }
        setTitle(page.getTitle());
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, page.getClz().getName(), getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
