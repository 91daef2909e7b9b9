/*
 * Loads three lists from HttpRequest when the screen is created: banner items, course groups and
 * teachers. Each reply fills its own part of the layout: the auto-turning banner, eight fixed
 * course cards with three group headings, and a row of teacher images. Banner and course replies
 * are kept in fields so that later taps can map a position or card back to an item. Taps then open
 * web pages, course detail or list screens, teacher details, or the print screen. The print screen
 * opens only after two account checks.
 */
package com.example.online3d.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.online3d.R;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.CourseTeacherBean;
import com.example.online3d.bean.HomeBannerBean;
import com.example.online3d.bean.HomeCourseBean;
import com.example.online3d.course.activity.CourseTypeActivity;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.discover.activity.CourseTeachersActivity;
import com.example.online3d.discover.activity.TeachersDetailActivity;
import com.example.online3d.discover.activity.WebActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.Constant;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.LogUtil;
import com.kl.print.utils.SharedPreferencesUtils;
import com.example.online3d.utils.StringUtils;
import com.example.online3d.widget.BannerImageHolderView;
import com.example.online3d.widget.ToastUtil;
import com.kl.print.activity.PrintActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现页面
 */

public class DiscoverFragment extends ParentFragment implements OnItemClickListener {


    /**
     * ButterKnife binds these views from the inflated layout. Names ending 1 to 8 form eight
     * course cards. Cards 1 to 4 show the first course group and cards 5 to 8 show the second.
     * Each card is a layout with a cover image, name, price and join count.
     */
    @BindView(R.id.tv_basiccourse)
    TextView tvBasiccourse;
    @BindView(R.id.tv_vocationalcollege)
    TextView tvVocationalcollege;
    @BindView(R.id.tv_masterdoctor)
    TextView tvMasterdoctor;
    @BindView(R.id.tv_basiccourse1)
    TextView tvBasiccourse1;
    @BindView(R.id.img_courseBg1)
    ImageView imgCourseBg1;
    @BindView(R.id.img_courseBg2)
    ImageView imgCourseBg2;
    @BindView(R.id.img_courseBg3)
    ImageView imgCourseBg3;
    @BindView(R.id.img_courseBg4)
    ImageView imgCourseBg4;
    @BindView(R.id.img_courseBg5)
    ImageView imgCourseBg5;
    @BindView(R.id.img_courseBg6)
    ImageView imgCourseBg6;
    @BindView(R.id.img_courseBg7)
    ImageView imgCourseBg7;
    @BindView(R.id.img_courseBg8)
    ImageView imgCourseBg8;
    @BindView(R.id.ll_courseLayout1)
    LinearLayout llCourseLayout1;
    @BindView(R.id.ll_courseLayout2)
    LinearLayout llCourseLayout2;
    @BindView(R.id.ll_courseLayout3)
    LinearLayout llCourseLayout3;
    @BindView(R.id.ll_courseLayout4)
    LinearLayout llCourseLayout4;
    @BindView(R.id.tv_courseName5)
    TextView tvCourseName5;
    @BindView(R.id.tv_courseName6)
    TextView tvCourseName6;
    @BindView(R.id.tv_courseName7)
    TextView tvCourseName7;
    @BindView(R.id.tv_courseName8)
    TextView tvCourseName8;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.tv_coursePrice1)
    TextView tvCoursePrice1;
    @BindView(R.id.tv_courseName1)
    TextView tvCourseName1;
    @BindView(R.id.tv_coursePrice2)
    TextView tvCoursePrice2;
    @BindView(R.id.tv_coursePrice3)
    TextView tvCoursePrice3;
    @BindView(R.id.tv_coursePrice4)
    TextView tvCoursePrice4;
    @BindView(R.id.tv_courseJoinCount1)
    TextView tvCourseJoinCount1;
    @BindView(R.id.tv_courseJoinCount2)
    TextView tvCourseJoinCount2;
    @BindView(R.id.tv_courseJoinCount3)
    TextView tvCourseJoinCount3;
    @BindView(R.id.tv_courseJoinCount4)
    TextView tvCourseJoinCount4;
    @BindView(R.id.tv_coursePrice5)
    TextView tvCoursePrice5;
    @BindView(R.id.tv_coursePrice6)
    TextView tvCoursePrice6;
    @BindView(R.id.tv_coursePrice7)
    TextView tvCoursePrice7;
    @BindView(R.id.tv_coursePrice8)
    TextView tvCoursePrice8;
    @BindView(R.id.tv_courseJoinCount5)
    TextView tvCourseJoinCount5;
    @BindView(R.id.tv_courseJoinCount6)
    TextView tvCourseJoinCount6;
    @BindView(R.id.tv_courseJoinCount7)
    TextView tvCourseJoinCount7;
    @BindView(R.id.tv_courseJoinCount8)
    TextView tvCourseJoinCount8;
    @BindView(R.id.tv_courseName2)
    TextView tvCourseName2;
    @BindView(R.id.tv_courseName3)
    TextView tvCourseName3;
    @BindView(R.id.tv_courseName4)
    TextView tvCourseName4;
    @BindView(R.id.ll_courseLayout5)
    LinearLayout llCourseLayout5;
    @BindView(R.id.ll_courseLayout6)
    LinearLayout llCourseLayout6;
    @BindView(R.id.ll_courseLayout7)
    LinearLayout llCourseLayout7;
    @BindView(R.id.ll_courseLayout8)
    LinearLayout llCourseLayout8;
    @BindView(R.id.tv_basiccourse2)
    TextView tvBasiccourse2;
    @BindView(R.id.tv_basiccourse3)
    TextView tvBasiccourse3;
    @BindView(R.id.ll_addScrollCourse)
    LinearLayout llAddScrollCourse;
    @BindView(R.id.tv_devicemanager)
    TextView tvDevicemanager;
    /**
     * Banner items from the last banner reply, in server order. onItemClick indexes this list by
     * banner position, so it must stay aligned with bannerImgPath.
     */
    private List<HomeBannerBean> bannerBeans;
    /**
     * Image URLs passed to the banner, one for each entry of bannerBeans at the same index.
     */
    private ArrayList<String> bannerImgPath = new ArrayList<>();
    /**
     * Null until the course reply arrives. onCourseClicked checks it before indexing.
     */
    private List<HomeCourseBean> courseBeans;
    /**
     * Read when the activity is created. The device-manager tap reads it again.
     */
    private User loadAccount;

    @Override
    public View createView(LayoutInflater inflater) {
        // Because the root is null, the layout_ attributes of the layout's root element are not
        // resolved against a parent here.
        return inflater.inflate(R.layout.fragment_discover,null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadAccount = AccountData.loadAccount(getActivity());
        // Runs after the view is created, so the bound views exist before any reply can fill them.
        loadData();

    }

    /**
     * The three requests run independently and may finish in any order. Each response fills only
     * its own section. On failure, that section stays empty and a toast is shown; an error reply
     * leaves it empty too, and a reply that comes after the view has gone is dropped.
     */
    private void loadData() {
        //获取学校轮播图
        HttpRequest.getInstance().getSchoolBanner().enqueue(new Callback<List<HomeBannerBean>>() {
            @Override
            public void onResponse(Call<List<HomeBannerBean>> call, Response<List<HomeBannerBean>> response) {
                // An error reply has no body, and a view gone meanwhile has nothing to show it in.
                if (response.body() == null || getView() == null) return;
                // Kept so a banner tap can map its position back to the item's action and params.
                bannerBeans=response.body();
                // A view made again loads again, so the paths of an earlier load go first.
                bannerImgPath.clear();
                for (int i = 0; i < bannerBeans.size(); i++) {
                    HomeBannerBean homeBannerBean = bannerBeans.get(i);
                    // Inserting at index i into the cleared list is an append, so path i always
                    // matches bannerBeans item i. For example, three items give paths at 0, 1 and
                    // 2.
                    bannerImgPath.add(i,homeBannerBean.getUrl());
                }
                // Pages are set only after all paths are in the list, so every page has an image
                // URL.
                setBanner();
            }

            @Override
            public void onFailure(Call<List<HomeBannerBean>> call, Throwable t) {
                // Only transport failures and exceptions reach here. A reply with an HTTP error
                // status arrives in onResponse with a null body.
                ToastUtil.showToast(R.string.loadDataFail);
            }
        });


        //获取学校课程列表
        HttpRequest.getInstance().getHomeCourse().enqueue(new Callback<List<HomeCourseBean>>() {
            @Override
            public void onResponse(Call<List<HomeCourseBean>> call, Response<List<HomeCourseBean>> response) {
                if (response.body() == null || getView() == null) return;
                LogUtil.e(response.body().toString());
                // Stored so that card and heading taps can later look up course ids, titles and
                // category ids.
                courseBeans=response.body();
                // setCourse reads fixed positions. The reply must hold at least three groups, and
                // each of the first two must have at least four items.
                setCourse(courseBeans);
            }

            @Override
            public void onFailure(Call<List<HomeCourseBean>> call, Throwable t) {
                ToastUtil.showToast(R.string.loadDataFail);

            }
        });

        //获取学校讲师列表
        HttpRequest.getInstance().getCourseTeachers().enqueue(new Callback<List<CourseTeacherBean>>() {
            @Override
            public void onResponse(Call<List<CourseTeacherBean>> call, Response<List<CourseTeacherBean>> response) {
                if (response.body() == null || getView() == null) return;
                LogUtil.e(response.body().toString());
                // The teacher list is not stored. Each image's tap handler keeps its own teacher.
                setCourseTeacher(response.body());

            }


            @Override
            public void onFailure(Call<List<CourseTeacherBean>> call, Throwable t) {
                ToastUtil.showToast(R.string.loadDataFail);
            }
        });

    }

    /**
     * Appends one image per teacher to llAddScrollCourse, in reply order. Each image opens that
     * teacher's detail screen when tapped. An empty list adds nothing.
     */
    private void setCourseTeacher(List<CourseTeacherBean> body) {
        for (int i = 0; i <body.size(); i++) {
            // Final so the click listener below can capture this teacher's bean.
            final CourseTeacherBean courseTeacherBean = body.get(i);
            ImageView imageView=new ImageView(getActivity());
            // Sizes are raw pixels, not dp: 450 wide and 2000 tall, with a 20 px right margin.
            // FIT_START scales the avatar to fit while keeping its aspect ratio and pins it to the
            // top-left.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(450,2000);
            params.rightMargin=20;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            ImageLoadUtils.loadImageView(getActivity(),courseTeacherBean.getLargeAvatar(),imageView);
            llAddScrollCourse.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean goes in as an extra, so CourseTeacherBean must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    startActivity(new Intent(getActivity(), TeachersDetailActivity.class).putExtra("CourseTeacherBean",courseTeacherBean));
                }
            });

        }
    }

    /**
     * Fills the cards from fixed positions. Groups 0 and 1 feed cards 1 to 4 and 5 to 8, and group
     * 2 only sets the tvBasiccourse3 heading. Fewer groups or items throw
     * IndexOutOfBoundsException, and the cards after that point stay unfilled.
     */
    private void setCourse(List<HomeCourseBean> courseBeans) {
        //设置课程中心
        HomeCourseBean homeCourseBean1 = courseBeans.get(0);
        tvBasiccourse1.setText(homeCourseBean1.getTitle());
            // Items 0 to 3 of the first group map in order to cards 1 to 4.
            HomeCourseBean.DataBean dataBean1_1 = homeCourseBean1.getData().get(0);
            HomeCourseBean.DataBean dataBean1_2 = homeCourseBean1.getData().get(1);
            HomeCourseBean.DataBean dataBean1_3 = homeCourseBean1.getData().get(2);
            HomeCourseBean.DataBean dataBean1_4 = homeCourseBean1.getData().get(3);
            // Each card uses the middle-size URL of its item's cover.
            ImageLoadUtils.loadImageView(getActivity(), dataBean1_1.getCover().getMiddle(), imgCourseBg1);
            ImageLoadUtils.loadImageView(getActivity(), dataBean1_2.getCover().getMiddle(), imgCourseBg2);
            ImageLoadUtils.loadImageView(getActivity(), dataBean1_3.getCover().getMiddle(), imgCourseBg3);
            ImageLoadUtils.loadImageView(getActivity(), dataBean1_4.getCover().getMiddle(), imgCourseBg4);

            tvCourseName1.setText(dataBean1_1.getTitle());
            tvCourseName2.setText(dataBean1_2.getTitle());
            tvCourseName3.setText(dataBean1_3.getTitle());
            tvCourseName4.setText(dataBean1_4.getTitle());

        // The price string is compared exactly. "0.00" shows 免费 in blue; anything else shows the
        // number followed by 元. For example, "19.90" becomes "19.90 元 ", while "0" or "0.0" would
        // show "0 元 ".
        if (dataBean1_1.getMinCoursePrice().equals("0.00")){
            tvCoursePrice1.setText("免费");
            // Only free prices get this colour. Paid prices keep the colour set in the layout.
            tvCoursePrice1.setTextColor(getResources().getColor(R.color.color_0f81ff));
        }else {
            tvCoursePrice1.setText(dataBean1_1.getMinCoursePrice()+" 元 ");
        }
        if (dataBean1_2.getMinCoursePrice().equals("0.00")){
            tvCoursePrice2.setText("免费");
            tvCoursePrice2.setTextColor(getResources().getColor(R.color.color_0f81ff));
        }else {
            tvCoursePrice2.setText(dataBean1_2.getMinCoursePrice()+" 元 ");
        }
        if (dataBean1_3.getMinCoursePrice().equals("0.00")){
            tvCoursePrice3.setText("免费");
            tvCoursePrice3.setTextColor(getResources().getColor(R.color.color_0f81ff));
        }else {
            tvCoursePrice3.setText(dataBean1_3.getMinCoursePrice()+" 元 ");
        }
        if (dataBean1_4.getMinCoursePrice().equals("0.00")){
            tvCoursePrice4.setText("免费");
            tvCoursePrice4.setTextColor(getResources().getColor(R.color.color_0f81ff));
        }else {
            tvCoursePrice4.setText(dataBean1_4.getMinCoursePrice()+" 元 ");
        }
            // Student counts become text. For example, 120 gives "120 人参与 ".
            tvCourseJoinCount1.setText(dataBean1_1.getStudentNum()+" 人参与 ");
            tvCourseJoinCount2.setText(dataBean1_2.getStudentNum()+" 人参与 ");
            tvCourseJoinCount3.setText(dataBean1_3.getStudentNum()+" 人参与 ");
            tvCourseJoinCount4.setText(dataBean1_4.getStudentNum()+" 人参与 ");

            // The second group feeds cards 5 to 8 in the same order and with the same price rule.
            HomeCourseBean homeCourseBean2 = courseBeans.get(1);
            tvBasiccourse2.setText(homeCourseBean2.getTitle());
            HomeCourseBean.DataBean dataBean2_1 = homeCourseBean2.getData().get(0);
            HomeCourseBean.DataBean dataBean2_2 = homeCourseBean2.getData().get(1);
            HomeCourseBean.DataBean dataBean2_3 = homeCourseBean2.getData().get(2);
            HomeCourseBean.DataBean dataBean2_4 = homeCourseBean2.getData().get(3);
            ImageLoadUtils.loadImageView(getActivity(), dataBean2_1.getCover().getMiddle(), imgCourseBg5);
            ImageLoadUtils.loadImageView(getActivity(), dataBean2_2.getCover().getMiddle(), imgCourseBg6);
            ImageLoadUtils.loadImageView(getActivity(), dataBean2_3.getCover().getMiddle(), imgCourseBg7);
            ImageLoadUtils.loadImageView(getActivity(), dataBean2_4.getCover().getMiddle(), imgCourseBg8);

            tvCourseName5.setText(dataBean2_1.getTitle());
            tvCourseName6.setText(dataBean2_2.getTitle());
            tvCourseName7.setText(dataBean2_3.getTitle());
            tvCourseName8.setText(dataBean2_4.getTitle());

            if (dataBean2_1.getMinCoursePrice().equals("0.00")){
                tvCoursePrice5.setText("免费");
                tvCoursePrice5.setTextColor(getResources().getColor(R.color.color_0f81ff));
            }else {
                tvCoursePrice5.setText(dataBean2_1.getMinCoursePrice()+" 元 ");
            }
            if (dataBean2_2.getMinCoursePrice().equals("0.00")){
                tvCoursePrice6.setText("免费");
                tvCoursePrice6.setTextColor(getResources().getColor(R.color.color_0f81ff));
            }else {
                tvCoursePrice6.setText(dataBean2_2.getMinCoursePrice()+" 元 ");
            }
            if (dataBean2_3.getMinCoursePrice().equals("0.00")){
                tvCoursePrice7.setText("免费");
                tvCoursePrice7.setTextColor(getResources().getColor(R.color.color_0f81ff));
            }else {
                tvCoursePrice7.setText(dataBean2_3.getMinCoursePrice()+" 元 ");
            }
            if (dataBean2_4.getMinCoursePrice().equals("0.00")){
                tvCoursePrice8.setText("免费");
                tvCoursePrice8.setTextColor(getResources().getColor(R.color.color_0f81ff));
            }else {
                tvCoursePrice8.setText(dataBean2_4.getMinCoursePrice()+" 元 ");
            }
            tvCourseJoinCount5.setText(dataBean2_1.getStudentNum()+" 人参与 ");
            tvCourseJoinCount6.setText(dataBean2_2.getStudentNum()+"人参与 ");
            tvCourseJoinCount7.setText(dataBean2_3.getStudentNum()+"人参与 ");
            tvCourseJoinCount8.setText(dataBean2_4.getStudentNum()+"人参与 ");

        // Only the title of the third group is shown. Its items are not read here, and tapping its
        // heading opens the teachers list rather than a course type page.
        HomeCourseBean homeCourseBean3 = courseBeans.get(2);
        tvBasiccourse3.setText(homeCourseBean3.getTitle());
    }

    //设置轮播图
    private void setBanner() {
        // The creator makes one BannerImageHolderView per page. This fragment is the click
        // listener, so banner taps come back through onItemClick with the page position.
        convenientBanner.setPages(new CBViewHolderCreator< BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView();
            }
        },bannerImgPath).setOnItemClickListener(this);
    }

    /**
     * While the fragment is resumed, the banner turns every 2500 ms. onPause stops it, so it does
     * not turn while the screen is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(2500);

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }



    /**
     * The first three headings open WebActivity with a fixed URL from Constant and a fixed title.
     * The device-manager entry needs two account checks before it opens the print screen.
     */
    @OnClick({R.id.tv_basiccourse, R.id.tv_vocationalcollege, R.id.tv_masterdoctor,R.id.tv_devicemanager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_basiccourse:
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("webViewUrl",Constant.training).putExtra("webViewName","基础培训"));
                break;
            case R.id.tv_vocationalcollege:
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("webViewUrl",Constant.professional).putExtra("webViewName","职业院校"));
                break;
            case R.id.tv_masterdoctor:
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("webViewUrl",Constant.abroad).putExtra("webViewName","硕士博士"));
                break;
            case R.id.tv_devicemanager:
                // Read again on every tap, so a login made after this fragment was created is
                // seen.
                loadAccount = AccountData.loadAccount(getActivity());
                // An empty token means no login, and the tap only shows a toast.
                if (StringUtils.isEmpty(loadAccount.getToken())) {
                    ToastUtil.showToast(R.string.nullToken);

                } else {
                    // A second account store. A token with no product user data leads to a toast
                    // asking the user to log in again.
                    ProductUser productUser = AccountUtils.loadAccount(getActivity());
                    if (productUser.getData() == null) {
                        ToastUtil.showToast("请重新登录");
                    } else {
                        // The user id is saved under Constant.USERCODE before PrintActivity
                        // starts. The same id is also passed as the intentUserId extra.
                        SharedPreferencesUtils.saveString(getContext(), Constant.USERCODE, productUser.getData().getId());
                        startActivity(new Intent(getActivity(), PrintActivity.class).putExtra("intentUserId",productUser.getData().getId()));
                    }
                }
                break;
        }
    }



    /**
     * position indexes bannerBeans, which lines up with bannerImgPath. Only items whose action is
     * exactly "webview" open, with params as the URL and no title extra; other actions do nothing.
     * The constant-first equals also copes with a null action.
     */
    @Override
    public void onItemClick(int position) {
        HomeBannerBean homeBannerBean = bannerBeans.get(position);
        if ("webview".equals(homeBannerBean.getAction())){
            startActivity(new Intent(getActivity(),WebActivity.class).putExtra("webViewUrl",homeBannerBean.getParams()));
        }
    }

    /**
     * A card tap opens course detail with that item's id. The first two headings open the course
     * type list, and the third opens the teachers list. Each heading passes its group's title and
     * category id.
     */
    @OnClick({R.id.ll_courseLayout1, R.id.ll_courseLayout2,R.id.tv_basiccourse1,
            R.id.ll_courseLayout3, R.id.ll_courseLayout4,R.id.ll_courseLayout5,R.id.ll_courseLayout6,
            R.id.ll_courseLayout7, R.id.ll_courseLayout8,R.id.tv_basiccourse2,R.id.tv_basiccourse3})
    public void onCourseClicked(View view){
        // Until the course reply arrives, courseBeans is null, so any of these taps only shows the
        // retry toast. The same toast appears when the reply held fewer than two groups.
        if (courseBeans!=null&&courseBeans.size()>=2){
            switch (view.getId()){
                case R.id.ll_courseLayout1:
                    // Cards 1 to 4 read items 0 to 3 of group 0, and cards 5 to 8 read items 0 to
                    // 3 of group 1, matching setCourse.
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(0).getData().get(0).getId()));
                    break;
                case R.id.ll_courseLayout2:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(0).getData().get(1).getId()));
                    break;
                case R.id.ll_courseLayout3:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(0).getData().get(2).getId()));
                    break;
                case R.id.ll_courseLayout4:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(0).getData().get(3).getId()));
                    break;
                case R.id.ll_courseLayout5:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(1).getData().get(0).getId()));
                    break;
                case R.id.ll_courseLayout6:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(1).getData().get(1).getId()));
                    break;
                case R.id.ll_courseLayout7:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(1).getData().get(2).getId()));
                    break;
                case R.id.ll_courseLayout8:
                    startActivity(new Intent(getContext(),CourseDetailActivity.class).putExtra("courseBean",courseBeans.get(1).getData().get(3).getId()));
                    break;
                case R.id.tv_basiccourse1:
                    // The heading passes the group's own title as the page name, so the opened
                    // list is titled the same as the heading.
                    startActivity(new Intent(getActivity(), CourseTypeActivity.class).putExtra("pageName",courseBeans.get(0).getTitle()).putExtra("typeId",courseBeans.get(0).getCategoryId()));
                    break;
                case R.id.tv_basiccourse2:
                    startActivity(new Intent(getActivity(), CourseTypeActivity.class).putExtra("pageName",courseBeans.get(1).getTitle()).putExtra("typeId",courseBeans.get(1).getCategoryId()));
                    break;
                case R.id.tv_basiccourse3:
                    startActivity(new Intent(getActivity(), CourseTeachersActivity.class).putExtra("pageName",courseBeans.get(2).getTitle()).putExtra("typeId",courseBeans.get(2).getCategoryId()));
                    break;
            }


        }else {
            ToastUtil.showToast("暂无数据，退出重试");
        }
    }
}
