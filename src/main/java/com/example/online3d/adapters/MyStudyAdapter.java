/*
 * Lists the courses the user is studying, reusing item_courseslist. Each row takes its name and
 * middle cover image from the item's course set. The course option button is registered for
 * item-child clicks, so the screen that holds the adapter handles the study action.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.GetStudyCourseBean;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class MyStudyAdapter extends BaseQuickAdapter<GetStudyCourseBean.DataBean, BaseViewHolder> {

    private Context context;

    public MyStudyAdapter(@Nullable List<GetStudyCourseBean.DataBean> data, Context context) {
        super(R.layout.item_courseslist, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetStudyCourseBean.DataBean item) {

        // The name and the cover both come from the nested course set, so each item must carry
        // one.
        String course_name = item.getCourseSet().getTitle();
        //设置课程的名字
        helper.setText(R.id.tv_courseName, course_name);
        String coursePicUrl = item.getCourseSet().getCover().getMiddle();
//设置课程背景

        ImageView imageView = helper.getView(R.id.img_courseBg);
        ImageLoadUtils.loadImageView(context, coursePicUrl, imageView);


        //课程学习按钮
        helper.addOnClickListener(R.id.tv_courseOption);
    }
}
