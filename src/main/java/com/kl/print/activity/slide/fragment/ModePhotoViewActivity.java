/*
 * Full-screen image pager. The adapter builds one ImageView per URI on demand, loads
 * Constants.Photo_IP plus the relative path through Glide, and removes the view when the pager
 * discards that page.
 */
package com.kl.print.activity.slide.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.Constants;

import java.util.ArrayList;

/**
 * Pages through a model's images ("uri": paths under Constants.Photo_IP), opening at "position".
 * Tapping an image closes the viewer.
 */
public class ModePhotoViewActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<String> uris;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.print_photo_view);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.photo_pager);
    }

    @Override
    public void initData() {
        // Precondition: the intent must carry "uri", because getCount dereferences this list.
        uris = getIntent().getStringArrayListExtra("uri");
        viewPager.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = (ImageView) View.inflate(ct, R.layout.mode_viewpage_image, null);
                Glide.with(ct).load(Constants.Photo_IP + uris.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page view itself is added and returned as the page key, which is why
                // isViewFromObject compares by identity and destroyItem casts the key back to a
                // View.
                container.addView(image);
                return image;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // position arrives as a String, and Integer.parseInt throws if it is missing or not a
        // number. It is applied after setAdapter so the pager has pages to jump to.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
    }
}
