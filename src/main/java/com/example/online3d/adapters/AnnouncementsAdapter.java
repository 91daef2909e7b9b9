/*
 * Binds announcement items to rows, showing the content with paragraph tags stripped and the start
 * time cut to its date part.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.AnnouncementsBean;

import java.util.List;

public class AnnouncementsAdapter extends BaseQuickAdapter<AnnouncementsBean.DataBean, BaseViewHolder> {
    public AnnouncementsAdapter(@Nullable List<AnnouncementsBean.DataBean> data) {
        super(R.layout.item_announcements, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnouncementsBean.DataBean item) {
        // Only the exact <p> and </p> tags are removed; other markup stays in the text.
        String content=item.getContent().replace("<p>","").replace("</p>","");
        // Keeps the first ten characters of the start time; a string shorter than ten characters
        // makes substring throw.
        String time=item.getStartTime().substring(0,10);

        helper.setText(R.id.tv_content,content).setText(R.id.tv_timeLength,time);

    }
}
