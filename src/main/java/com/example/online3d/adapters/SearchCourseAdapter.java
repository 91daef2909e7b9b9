/*
 * Binds search results to rows whose layout the caller chooses. Each row shows the course title, a
 * price text, the student count and the cover image. The price text also gets a color:
 * color_0f81ff for free courses and colorAccent for all others.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.SearchCourseBean;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class SearchCourseAdapter extends BaseQuickAdapter<SearchCourseBean.DataBean, BaseViewHolder> {
    private Context context;

    /**
     * The chosen layout must contain tv_courseName, tv_coursePrice, tv_courseJoinCount and
     * img_courseBg, because convert looks them up.
     */
    public SearchCourseAdapter(int layoutResId, @Nullable List<SearchCourseBean.DataBean> data,
                               Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCourseBean.DataBean item) {

        String courseName = item.getTitle();
        String coursePrice = item.getMinCoursePrice();
        String imgUrl = item.getCover().getMiddle();
        String count = item.getStudentNum();

        //设置价格
        if (coursePrice.equals("0.00")) {
            coursePrice = "免费";
        } else {
            coursePrice = coursePrice + " 元";
        }


        ImageView imgView = helper.getView(R.id.img_courseBg);
        //设置课程名字
        helper.setText(R.id.tv_courseName, courseName);

        //设置课程价格
        helper.setText(R.id.tv_coursePrice, coursePrice);

        //设置学习人数
        helper.setText(R.id.tv_courseJoinCount, count + " 人在学");

        //设置课程的背景图片
        ImageLoadUtils.loadImageView(mContext, imgUrl, imgView);

//颜色文字描述

        if (coursePrice.equals("免费")) {
            helper.setTextColor(R.id.tv_coursePrice, context.getResources().getColor(R.color.color_0f81ff));
        } else {
            helper.setTextColor(R.id.tv_coursePrice, context.getResources().getColor(R.color.colorAccent));
        }

    }
}
