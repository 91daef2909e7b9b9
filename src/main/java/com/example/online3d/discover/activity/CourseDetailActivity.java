/*
 * Shows one course, chosen by the id in the "courseBean" extra, as a header image over three paged
 * tabs, and runs favoriting, joining, paying, video playback and course-share actions from it.
 * setView builds the tab pager first and then requests the course detail. The reply fills
 * detailBean, which the click handlers and EventBus subscribers read to decide whether the user
 * has joined. Joining posts an order and, when the reply has no body, fetches payment data and
 * opens the pay screen; a successful PayResultEvent then marks the course joined. The three
 * subscriber methods run on the main thread.
 */
package com.example.online3d.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.CourseDetailBean;
import com.example.online3d.bean.GetPayOrderBean;
import com.example.online3d.bean.JoinCreateOrderBean;
import com.example.online3d.bean.MediaPlayUrl;
import com.example.online3d.bean.ParentBean;
import com.example.online3d.bean.eventbean.CourseShareDialog;
import com.example.online3d.bean.eventbean.PayResultEvent;
import com.example.online3d.chat.activity.ChatActivity;
import com.example.online3d.course.activity.PingJiaActivity;
import com.example.online3d.course.activity.WenDaActivity;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.fragment.CommentListFragment;
import com.example.online3d.discover.fragment.CourseAboutFragment;
import com.example.online3d.discover.fragment.DirectoryListFragment;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.StringUtils;
import com.example.online3d.widget.DialogStyle;
import com.example.online3d.widget.ToastUtil;
import com.orhanobut.logger.Logger;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程详情
 */
public class CourseDetailActivity extends ParentActivity {

    @BindView(R.id.img_header_back1)
    ImageView imgHeaderBack1;
    @BindView(R.id.img_header_back2)
    ImageView imgHeaderBack2;
    @BindView(R.id.img_header_share1)
    TextView imgHeaderShare1;
    @BindView(R.id.img_header_share2)
    TextView imgHeaderShare2;
    @BindView(R.id.img_shoucang)
    ImageView imgShoucang;
    @BindView(R.id.ll_shoucang)
    LinearLayout llShoucang;
    @BindView(R.id.ll_zixun)
    LinearLayout llZixun;
    @BindView(R.id.btn_joinCourse)
    Button btnJoinCourse;
    @BindView(R.id.img_courseBg)
    ImageView imgCourseBg;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.videoplayer)
    VideoView videoplayer;
    @BindView(R.id.frameLayout1)
    FrameLayout frameLayout1;
    @BindView(R.id.frameLayout2)
    FrameLayout frameLayout2;

    /**
     * Course id taken from the "courseBean" extra. It is passed to each tab fragment, to the
     * detail, order and pay requests, and to the Q&A and review screens.
     */
    private String courseBeanId;

    //简介 目录 评价
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set only by the detail response. The click handlers and event subscribers read it; until that
     * response has arrived, those that need it do nothing past the token check. Joined means
     * getMember() is non-null and has a non-empty user id.
     */
    private CourseDetailBean detailBean;
    /**
     * Account loaded once in setView. Its token goes into every request, and an empty token makes
     * the favorite, join and share handlers show the login toast instead of acting.
     */
    private User loadAccount;

    /**
     * Tab labels. Their count drives the navigator and must match the three fragments that
     * setViewPager adds, in the same order.
     */
    private String[] titles = {"简介", "目录", "评价"};

    @Override
    protected void setContentLayout() {
        //初始化视频播放器
        Vitamio.isInitialized(getApplicationContext());
        // The layout inflated here contains the Vitamio VideoView, so the Vitamio call above runs
        // before it.
        setContentView(R.layout.activity_course_detail);
    }

    @Override
    protected void setView() {
        loadAccount = AccountData.loadAccount(this);
        // The extra holds the id string, not a bean. It must be read before setViewPager, whose
        // fragments take it, and before loadData.
        courseBeanId = getIntent().getStringExtra("courseBean");
        et_search.setVisibility(View.INVISIBLE);
        tv_pageName.setText("课程详情");
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);

        // The tabs need only the id, so they are built before the detail request and show while it
        // runs.
        setViewPager();
        loadData();
    }

    private void setViewPager() {
        fragments.add(new CourseAboutFragment(courseBeanId));
        fragments.add(new DirectoryListFragment(courseBeanId));
        fragments.add(new CommentListFragment(courseBeanId));

        // With three pages, a limit of 3 keeps every fragment alive while swiping, so no tab loses
        // its state or reloads when the user switches back.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ExPagerAdapter(getSupportFragmentManager()));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_010101));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_0f81ff));
                simplePagerTitleView.setText(titles[index]);
                // dip2px converts 4 dp to pixels, for example about 12 on a density-3 screen, and
                // that pixel number is used as the text size.
                simplePagerTitleView.setTextSize((int) UIUtil.dip2px(CourseDetailActivity.this, 4));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title moves the pager. ViewPagerHelper.bind below makes the
                        // indicator follow swipes in the other direction.
                        viewPager.setCurrentItem(index);
                    }
                });

                // The badge wrapper only holds the title view here; no badge is ever set on it.
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_0f81ff));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set draws nothing, so this divider only adds 15 dp of
        // space between titles. Its height is 0.5 dp.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return (int) UIUtil.dip2px(CourseDetailActivity.this, 15);
            }

        @Override
        public int getIntrinsicHeight() {
            return (int) UIUtil.dip2px(CourseDetailActivity.this, 0.5);
        }
    });

    // Links pager scroll and selection to the indicator. It has to run after setNavigator so the
    // navigator exists to receive them.
    ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    private void loadData() {
        Logger.e("课程id：" + courseBeanId);
        // The request is sent even when the token is empty, so guests still see the course.
        // Retrofit delivers the reply on the main thread, which lets the callback touch views
        // directly.
        HttpRequest.getInstance().getCourseDetail(loadAccount.getToken(), courseBeanId).enqueue(new Callback<CourseDetailBean>() {
            @Override
            public void onResponse(Call<CourseDetailBean> call, Response<CourseDetailBean> response) {
                cancelDialog();
                // An error reply has no course, and a screen left meanwhile has nothing to show it
                // in; detailBean then stays as it was.
                if (response.body() == null || response.body().getCourse() == null || isDestroyed()) return;
                detailBean = response.body();
                // Hides frameLayout2, the frame that setVideo makes visible for playback.
                // frameLayout1 is not changed here.
                frameLayout2.setVisibility(View.GONE);
                Logger.e(detailBean.getCourse() + "      " + detailBean.getCourse().getLargePicture());
                ImageLoadUtils.loadImageView(mContext, detailBean.getCourse().getLargePicture(), imgCourseBg);

                Logger.e("判断是否加入，是否收藏： " + detailBean.isUserFavorited() + "   " + detailBean.getMember());

                // The icon follows the server's favorite flag. The click handler later flips the
                // icon and the flag locally.
                if (detailBean.isUserFavorited()) {
                    //已收藏
                    imgShoucang.setImageResource(R.mipmap.collecticon);
                } else {
                    //未收藏
                    imgShoucang.setImageResource(R.mipmap.nocollecticon);
                }

                // A null member leaves the button as the layout defines it. An empty user id shows
                // the join style, and a set user id shows the greyed joined style.
                if (detailBean.getMember() != null) {
                    if (StringUtils.isEmpty(detailBean.getMember().getUserId())) {
                        //未加入
                        btnJoinCourse.setText(R.string.joinCourse);
                        btnJoinCourse.setBackgroundResource(R.color.color_0f81ff);

                    } else {
                        //已加入
                        btnJoinCourse.setText(R.string.joinCoursed);
                        btnJoinCourse.setBackgroundResource(R.color.color_d4d4d4);

                    }
                }
            }

            @Override
            public void onFailure(Call<CourseDetailBean> call, Throwable t) {
                cancelDialog();
            }
        });
    }


    @OnClick({R.id.img_header_back, R.id.img_header_back1, R.id.img_header_back2,
            R.id.img_header_share1, R.id.img_header_share2, R.id.ll_shoucang,
            R.id.ll_zixun, R.id.btn_joinCourse})
    public void onViewClicked(View view) {
        // All three back ids close the screen.
        switch (view.getId()) {
            case R.id.img_header_back:
            case R.id.img_header_back1:
            case R.id.img_header_back2:
                finish();
                break;
            case R.id.img_header_share1:
            case R.id.img_header_share2:
                // The dialog reports the chosen action back through a CourseShareDialog event,
                // which courseShare handles.
                DialogStyle.selectCourseShare(mContext);
                break;
            case R.id.ll_shoucang:
                //收藏课程
                if (StringUtils.isEmpty(loadAccount.getToken())) {
                    ToastUtil.showToast(R.string.nullToken);
                    return;
                }
                // Nothing to switch until the detail has arrived.
                if (detailBean == null) return;
                // Icon and toast change at once, without waiting for the collect or unCollect
                // reply, because both callbacks are empty. A failed request therefore still leaves
                // the local state switched.
                if (detailBean.isUserFavorited()) {
                    //已收藏
                    unCollect();
                    ToastUtil.showToast("取消收藏成功");
                    imgShoucang.setImageResource(R.mipmap.nocollecticon);
                } else {
                    //未收藏
                    collect();
                    ToastUtil.showToast("收藏成功");
                    imgShoucang.setImageResource(R.mipmap.collecticon);
                }
                // The flag is flipped after the branch has read it. For example, favorited true
                // leads to unCollect, and the flag then becomes false.
                detailBean.setUserFavorited(!detailBean.isUserFavorited());
                break;
            case R.id.ll_zixun:
                //咨询
                startActivity(new Intent(mContext, WebActivity.class).putExtra("webViewUrl", "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID").putExtra("webViewName", "在线咨询"));
                break;
            case R.id.btn_joinCourse:
                // Join only when not joined, meaning a null member or a member with an empty user
                // id. A member with a user id, or a detail not yet arrived, makes the tap do
                // nothing.
                if (StringUtils.isEmpty(loadAccount.getToken())) {
                    ToastUtil.showToast(R.string.nullToken);
                } else if (detailBean != null) {
                    if (detailBean.getMember() != null) {
                        if (StringUtils.isEmpty(detailBean.getMember().getUserId())) {
                            // A member whose user id is empty counts as not joined, the same as a
                            // null member in the else branch.
                            joinCourse();
                        }
                    } else {
                        joinCourse();
                    }
                }
                break;
        }
    }

    /**
     * 创建订单接口
     */
    private void joinCourse() {
        Logger.e("加入课程参数：" + courseBeanId);
        // The course id fills both id parameters of createOrder. Any reply body counts as joined
        // outright, and a missing body sends the user to payment. A network failure does nothing.
        HttpRequest.getInstance().createOrder(loadAccount.getToken(), courseBeanId, courseBeanId)
                .enqueue(new Callback<JoinCreateOrderBean>() {
                    @Override
                    public void onResponse(Call<JoinCreateOrderBean> call, Response<JoinCreateOrderBean> response) {
                        Logger.e("申请加入课程" + response.body());
                        //表示成功，直接修改为已加入不用跳转支付
                        if (response.body() != null) {
                            // Records membership locally with the account's user id. Later taps,
                            // play events and share actions then treat the user as joined without
                            // reloading the detail.
                            btnJoinCourse.setText(R.string.joinCoursed);
                            btnJoinCourse.setBackgroundResource(R.color.color_d4d4d4);
                            detailBean.setMember(new CourseDetailBean.MemberBean());
                            detailBean.getMember().setUserId(loadAccount.user.getId());
                        }else {
                            //跳转支付
                            getPayOrder();
                        }
                    }

                    @Override
                    public void onFailure(Call<JoinCreateOrderBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取支付具体信息
     */
    public void getPayOrder() {
        // Requests payment data with the type "course". OrderPayActivity opens only when the reply
        // carries orderInfo; otherwise nothing happens.
        HttpRequest.getInstance().getPayOrder(loadAccount.getToken(), courseBeanId, "course").enqueue(new Callback<GetPayOrderBean>() {
            @Override
            public void onResponse(Call<GetPayOrderBean> call, Response<GetPayOrderBean> response) {
                if (response.body() != null && response.body().getOrderInfo() != null) {
                    startActivity(new Intent(mContext, OrderPayActivity.class)
                            .putExtra("GetPayOrderBean", response.body())
                            .putExtra("courseBeanId",courseBeanId));
                }

            }

            @Override
            public void onFailure(Call<GetPayOrderBean> call, Throwable t) {

            }
        });

    }

    /**
     * 收藏课程
     */
    private void collect() {
        // Uses the course id from the detail reply, not courseBeanId, so it can only run after the
        // detail has arrived. The click handler checks for that first.
        HttpRequest.getInstance().favoriteCourse(loadAccount.getToken(), detailBean.getCourse().getId()).enqueue(new Callback<ParentBean>() {
            @Override
            public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {

            }

            @Override
            public void onFailure(Call<ParentBean> call, Throwable t) {

            }
        });
    }

    /**
     * 取消收藏课程
     */
    private void unCollect() {
        // Same as collect, except it removes the favorite. The result is ignored.
        HttpRequest.getInstance().unFavoriteCourse(loadAccount.getToken(), detailBean.getCourse().getId()).enqueue(new Callback<ParentBean>() {
            @Override
            public void onResponse(Call<ParentBean> call, Response<ParentBean> response) {

            }

            @Override
            public void onFailure(Call<ParentBean> call, Throwable t) {

            }
        });
    }

    //======================视频区========================================
    //设置并播放视频
    public void setVideo(String url, String name) {
        // Swaps the visible frames: frameLayout1 is hidden and the player frame is shown. A new
        // MediaController is attached on each call.
        frameLayout1.setVisibility(View.GONE);
        frameLayout2.setVisibility(View.VISIBLE);
        videoplayer.setVideoPath(url);
        videoplayer.setMediaController(new MediaController(this));
        videoplayer.requestFocus();
        // Once the stream is prepared, the playback speed is set to normal, 1.0.
        videoplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MediaPlayUrl mediaPlayUrl) {
        // Plays only for a joined member. A null member gets the login toast, and a member with an
        // empty user id, or a detail not yet arrived, gets neither a message nor playback.
        if (detailBean == null) return;
        if (detailBean.getMember() != null) {
            if (!StringUtils.isEmpty(detailBean.getMember().getUserId())) {
                setVideo(mediaPlayUrl.getSrc(), mediaPlayUrl.getName());
                // Logs the full address and the part before the first "?". For "a.mp4?t=1", the
                // second value is "a.mp4".
                Logger.e("播放地址：" + mediaPlayUrl.getSrc() + "    " + mediaPlayUrl.getSrc().split("\\?")[0]);
            }
        } else {
            ToastUtil.showToast("请登录后加入课程重试");
        }
    }


    /**
     * Serves the prebuilt fragments list by position. The adapter calls getItem only for a
     * position that has no fragment in the manager yet.
     */
    public class ExPagerAdapter extends FragmentPagerAdapter {

        public ExPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be within 0 to 2, the three fragments added in setViewPager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PayResultEvent payResultEvent) {
        // Only a successful payment changes anything. It marks the course joined the same way a
        // bodied order reply does, and a failed payment leaves the screen as it was.
        if (payResultEvent.isSuccess()){
            btnJoinCourse.setText(R.string.joinCoursed);
            btnJoinCourse.setBackgroundResource(R.color.color_d4d4d4);
            detailBean.setMember(new CourseDetailBean.MemberBean());
            detailBean.getMember().setUserId(loadAccount.user.getId());
        }
    }



    /**
     * 课程分享
     * 0表示问答，1表示讨论组，2暂未开通、3表示评价！
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseShare(CourseShareDialog courseShareDialog){
        // The login check comes before every type, including 2.
        if (StringUtils.isEmpty(loadAccount.getToken())) {
            ToastUtil.showToast(R.string.nullToken);
            return;
        }
        // Membership and the group are unknown until the detail has arrived.
        if (detailBean == null && courseShareDialog.getType() != 2) return;
        // Type 2 only shows a toast, so it passes even before the detail arrives. For types 0, 1
        // and 3, a null member is let through, and only a member with an empty user id is stopped
        // with the not-joined toast.
        switch (courseShareDialog.getType()){
            case 0:
                if (detailBean.getMember() != null) {
                    if (StringUtils.isEmpty(detailBean.getMember().getUserId())) {
                        //未加入
                        ToastUtil.showToast(R.string.nojoinCoursed);
                        return;
                    }
                }
                startActivity(new Intent(this, WenDaActivity.class).putExtra("courseBeanId",courseBeanId));
                break;

            case 1:
                if (detailBean.getMember() != null) {
                    if (StringUtils.isEmpty(detailBean.getMember().getUserId())) {
                        //未加入
                        ToastUtil.showToast(R.string.nojoinCoursed);
                        return;
                    }
                }
                // The course subtitle is sent as the "huanXinId" extra and the title as the chat
                // name. An empty subtitle shows the no-group toast and opens nothing.
                if (StringUtils.isEmpty(detailBean.getCourse().getSubtitle())){
                    ToastUtil.showToast("此课程暂未创建讨论组！");
                }else {
                    startActivity(new Intent(this, ChatActivity.class)
                            .putExtra("chatType", 1)
                            .putExtra("huanXinId", detailBean.getCourse().getSubtitle())
                            .putExtra("nickName", detailBean.getCourse().getTitle()));
                }

                break;

            // Needs no detail and no membership; it only reports that the feature is not open.
            case 2:
                ToastUtil.showToast("暂未开通此功能");
                break;

            case 3:
                if (detailBean.getMember() != null) {
                    if (StringUtils.isEmpty(detailBean.getMember().getUserId())) {
                        //未加入
                        ToastUtil.showToast(R.string.nojoinCoursed);
                        return;
                    }
                }
                startActivity(new Intent(this, PingJiaActivity.class).putExtra("courseBeanId",courseBeanId));
                break;
        }
    }

}
