/*
 * Lists the user's collected courses in item_courseslist rows. For each DataBean, convert reads
 * the title, the student count and the middle-size cover URL. It fills in the name and participant
 * text, loads the cover, and registers the course option button so that taps reach the adapter's
 * item-child click listener.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.MyCollectCourses;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollectCourses.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyCollectAdapter(@Nullable List<MyCollectCourses.DataBean> data, Context mContext) {
        super(R.layout.item_courseslist, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectCourses.DataBean item) {

        String courseName=item.getTitle();
        // For example, a student count of 12 becomes "12 人参与".
        String countStr=item.getStudentNum()+" 人参与";
        // Each item needs a cover object here, since its middle URL is read directly.
        String imgUrl=item.getCover().getMiddle();

        //设置课程的名字
        helper.setText(R.id.tv_courseName,courseName)
                .setText(R.id.tv_courseJoins,countStr);
        //设置课程背景
        ImageView imageView = helper.getView(R.id.img_courseBg);
        ImageLoadUtils.loadImageView(mContext,imgUrl,imageView);


        //课程学习按钮
        helper.addOnClickListener(R.id.tv_courseOption);

    }
}
