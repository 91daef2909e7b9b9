/*
 * Binds course comments to rows showing the commenter's nickname, circular avatar, star rating,
 * formatted time and text; the row layout is chosen by the caller.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CourseCommentBean;
import com.example.online3d.utils.DateUtils;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CourseCommentBean.DataBean, BaseViewHolder> {

   private Context context;

    public CommentListAdapter(Context context, int layoutResId, @Nullable List<CourseCommentBean.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCommentBean.DataBean item) {
       // Any exception in this block ends binding at that step and is discarded. Examples are a
       // rating string that is not an integer, or a missing user or avatar. Fields not yet set
       // keep whatever the recycled row showed before.
       try {
           String userName = item.getUser().getNickname();
           String userIcon = item.getUser().getAvatar().getMiddle();
           String time = item.getCreatedTime();
           String comment = item.getContent();
           int rating = Integer.valueOf(item.getRating());
           ImageView img_userIcon= helper.getView(R.id.img_userIcon);
           XLHRatingBar xlhRatingBar= helper.getView(R.id.ratingBar);
           xlhRatingBar.setCountSelected(rating);
           ImageLoadUtils.loadCircularImageView(context,userIcon, img_userIcon);
           helper.setText(R.id.tv_userName, userName).setText(R.id.tv_timeLength, DateUtils.getMonDayHM(time)).setText(R.id.tv_comment, comment);
       }catch (Exception e){}
    }
}
