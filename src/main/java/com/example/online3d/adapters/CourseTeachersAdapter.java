/*
 * Binds course teachers to rows showing the large avatar, the nickname and the teacher's title.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CourseTeacherBean;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class CourseTeachersAdapter extends BaseQuickAdapter<CourseTeacherBean, BaseViewHolder> {
    public CourseTeachersAdapter(@Nullable List<CourseTeacherBean> data) {
        super(R.layout.item_list_courseteachers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherBean item) {
        String name=item.getNickname();
        String title=item.getTitle();
        String imageUrl=item.getLargeAvatar();

        // The avatar is loaded without clipping, unlike the circular avatars in the friend and
        // chat lists.
        ImageView imageView=helper.getView(R.id.img_courseBg);
        // Uses the library-provided mContext, since no context is passed into this adapter.
        ImageLoadUtils.loadImageView(mContext,imageUrl,imageView);
        helper.setText(R.id.tv_courseName,name);
        helper.setText(R.id.tv_coursePrice,title);

    }
}
