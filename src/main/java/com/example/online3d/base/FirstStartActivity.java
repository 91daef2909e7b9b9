/*
 * Shows a three-page swipeable intro and opens the main screen once the user drags past the last
 * page. initDataSource builds the pages, and the inner adapter serves them by position to the
 * ViewPager set up in onCreate. The activity is also the page listener: onPageScrollStateChanged
 * records whether a drag is under way, and onPageScrolled combines that with the page position to
 * spot the drag past the end. At that point it stores that the intro has been seen, starts
 * MainActivity and finishes.
 */
package com.example.online3d.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.online3d.R;
import com.example.online3d.utils.Constant;
import com.example.online3d.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FirstStartActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

  private SPUtils spUtils;
  private ViewPager viewPager;
  private ThisPageAdapter adapter;
  /**
   * Built once in initDataSource and never replaced. The adapter adds and removes these same
   * instances, so a view is reused each time its page comes back.
   */
  private List<View> dataSource = new ArrayList<>();
  private boolean isDragPage;
  /**
   * Set on the first jump so that the later scroll callbacks of the same gesture cannot start
   * MainActivity a second time.
   */
  private boolean isJump;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first_start);
    spUtils = new SPUtils(Constant.sputilsName);
    viewPager = findViewById(R.id.viewPager);
    initDataSource();
    adapter = new ThisPageAdapter();
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(this);
  }

  private void initDataSource() {
    ImageView imageView1 =
        (ImageView) LayoutInflater.from(this).inflate(R.layout.item1_firststartactivity, null);
    ImageView imageView2 =
        (ImageView) LayoutInflater.from(this).inflate(R.layout.item1_firststartactivity, null);
    ImageView imageView3 =
        (ImageView) LayoutInflater.from(this).inflate(R.layout.item1_firststartactivity, null);
    imageView1.setImageResource(R.mipmap.yindaoye1);
    imageView2.setImageResource(R.mipmap.yindaoye2);
    imageView3.setImageResource(R.mipmap.yindaoye3);
    dataSource.add(imageView1);
    dataSource.add(imageView2);
    dataSource.add(imageView3);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    Logger.e("onPageScrolled:  " + position + "     " + positionOffset + "     " + positionOffsetPixels);
    // Index 2 is the last of the three pages. Dragging further there moves nothing, so the
    // callbacks report offset pixels 0 while isDragPage is still true. A normal swipe that lands
    // on the page reaches 0 only after the state has left dragging, so it does not trigger this.
    if (position == 2 && isDragPage && positionOffsetPixels == 0 && !isJump) {
      isJump = true;
      // SplashActivity reads this key with a default of true, so writing false sends later
      // launches straight to MainActivity.
      spUtils.put("isFirstStart", false);
      startActivity(new Intent(this, MainActivity.class));
      finish();
    }
  }

  @Override public void onPageSelected(int position) {
    Logger.e("onPageSelected:  " + position);
  }

  @Override public void onPageScrollStateChanged(int state) {
    // Settling or idle clears the flag.
    isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
  }

  class ThisPageAdapter extends PagerAdapter {

    @Override public int getCount() {
      return dataSource.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key object, so a plain identity check
      // is enough.
      return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      container.addView(dataSource.get(position));
      return dataSource.get(position);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(dataSource.get(position));
    }
  }
}
