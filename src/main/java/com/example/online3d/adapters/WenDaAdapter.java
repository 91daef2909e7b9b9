/*
 * Shows course Q&A threads in item_coursewenda rows. For each resource item, convert reads the
 * type, title, follow count, creation time, and the author's nickname and avatar. It writes the
 * texts straight into the views, loads the avatar as a circle, and picks a badge image from the
 * type.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.HuaTiListBean;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class WenDaAdapter extends BaseQuickAdapter<HuaTiListBean.ResourcesBean, BaseViewHolder> {

    public WenDaAdapter(@Nullable List<HuaTiListBean.ResourcesBean> data) {
        super(R.layout.item_coursewenda, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuaTiListBean.ResourcesBean item) {

        ImageView img_userIcon = helper.getView(R.id.img_userIcon);
        ImageView img_huati = helper.getView(R.id.img_huati);
        TextView tv_userName = helper.getView(R.id.tv_userName);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_joins = helper.getView(R.id.tv_joins);

        String type = item.getType();
        String title = item.getTitle();
        String followCount = item.getFollowNum();
        // The creation time is shown exactly as received, without formatting through DateUtils.
        String time = item.getCreatedTime();
        String userName = item.getUser().getNickname();
        String icon = item.getUser().getAvatar();

        tv_userName.setText(userName);
        tv_content.setText(title);
        tv_time.setText(time);
        // For example, a follow count of 5 shows "参与 5".
        tv_joins.setText("参与 " + followCount);

        ImageLoadUtils.loadCircularImageView(mContext, icon, img_userIcon);
        // Only "discussion" gets huatibg; every other type, including unknown ones, gets wentibg.
        if (type.equals("discussion")) {
            img_huati.setImageResource(R.mipmap.huatibg);
        } else {
            img_huati.setImageResource(R.mipmap.wentibg);
        }

    }
}
