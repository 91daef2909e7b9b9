/*
 * Loads one course's summary from the server once the host activity exists and fills the bound
 * views with it. The course id is stored in the arguments by the constructor and read back in
 * onActivityCreated before the request goes out. The response callback turns the reply into
 * display values and then sets each view. A failed request leaves the views as the layout inflated
 * them.
 */
package com.example.online3d.discover.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.example.online3d.R;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.CourseAboutBean;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.ImageLoadUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lint's ValidFragment check is suppressed because the course id arrives through the constructor,
 * which also keeps it in the fragment arguments.
 */
@SuppressLint("ValidFragment")
public class CourseAboutFragment extends ParentFragment {
    @BindView(R.id.tv_courseName)
    TextView tvCourseName;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.tv_ratingBarNum)
    TextView tvRatingBarNum;

    @BindView(R.id.tv_countLearn)
    TextView tvCountLearn;

    @BindView(R.id.tv_coursePrice)
    TextView tvCoursePrice;

    @BindView(R.id.tv_courseAbout)
    TextView tvCourseAbout;

    @BindView(R.id.img_userIcon)
    ImageView imgUserIcon;

    @BindView(R.id.tv_userName)
    TextView tvUserName;

    @BindView(R.id.tv_userType)
    TextView tvUserType;

    @BindView(R.id.tv_courseMubiao)
    TextView tvCourseMubiao;

    /**
     * Set by the constructor, then overwritten from the arguments in onActivityCreated, which is
     * the only copy that survives recreation.
     */
    private String courseId;

    public CourseAboutFragment() {
    }

    public CourseAboutFragment(String courseId) {
        this.courseId = courseId;
        // Kept in the arguments as well, which the system hands back when it recreates this
        // fragment through the constructor above.
        Bundle arguments = new Bundle();
        arguments.putString("courseId", courseId);
        setArguments(arguments);
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_courseabout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadData, which sends this id; after recreation through the empty
        // constructor the field is still null, and only the arguments hold the id.
        courseId = getArguments().getString("courseId");
        loadData();
    }

    private void loadData() {
        HttpRequest.getInstance().courseAbout(courseId).enqueue(new Callback<CourseAboutBean>() {
            @Override
            public void onResponse(Call<CourseAboutBean> call, Response<CourseAboutBean> response) {
                // Assumes the rating, teachers list and first teacher's avatar are all present; a
                // missing one throws inside this callback. An error reply has no body, and a view
                // gone meanwhile (the screen was left) has nothing to show it in.
                CourseAboutBean body = response.body();
                if (body == null || getView() == null) return;
                Logger.e("课程简介：" + body.toString());
                String courseName = body.getTitle();
                String courseAbout = body.getSummary();
                String coursePrice = body.getMinCoursePrice();
                String courseMubiao = "";
                // Each goal is followed by a newline, so ["A", "B"] gives "A\nB\n"; a null or
                // empty list leaves the text empty.
                if (body.getGoals() != null) {
                    if (body.getGoals().size() > 0) {
                        for (String s : body.getGoals()) {
                            courseMubiao += s + "\n";
                        }
                    }
                }
                String personNum = body.getStudentNum();
                String rating = body.getRating();
                // The rating string is cut to its first four characters for both the label and the
                // bar. For example, "4.567" becomes "4.56" and is parsed to 4.56f, while "4.5" is
                // kept whole.
                if (rating.length() > 3) {
                    rating = rating.substring(0, 4);
                }
                float ratingBarNum = Float.parseFloat(rating);
                CourseAboutBean.TeachersBean teacher = body.getTeachers().get(0);
                String userName = teacher.getNickname();
                String userType = teacher.getTitle();
                String userIcon = teacher.getAvatar().getMiddle();

                tvCourseName.setText(courseName);
                // The summary is rendered as HTML, so its tags become styling rather than visible
                // text.
                tvCourseAbout.setText(Html.fromHtml(courseAbout));
                tvCourseAbout.setTextColor(getResources().getColor(R.color.color_888888));
                // The one-argument setTextSize takes scaled pixels, so this is 10sp.
                tvCourseAbout.setTextSize(10);


                // The price and the learner count are shown with fixed suffixes appended, for
                // example "99.00 元" and "120人学过".
                tvCoursePrice.setText(coursePrice + " 元");
                tvCourseMubiao.setText(courseMubiao);
                tvCountLearn.setText(personNum + "人学过");

                tvUserName.setText(userName);
                tvUserType.setText(userType);
                tvRatingBarNum.setText(rating);
                ratingBar.setRating(ratingBarNum);
                // The teacher's middle-size avatar is loaded into the image view as a circle.
                ImageLoadUtils.loadCircularImageView(mContext, userIcon, imgUserIcon);
            }

            @Override
            public void onFailure(Call<CourseAboutBean> call, Throwable t) {

            }
        });
    }
}
