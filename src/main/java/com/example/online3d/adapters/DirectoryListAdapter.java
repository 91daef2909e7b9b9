/*
 * Binds course directory entries to rows showing the title and the task length, given in seconds,
 * as a zero-padded hours:minutes:seconds string.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CourseDirectoryBean;

import java.util.List;

public class DirectoryListAdapter extends BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder> {
    public DirectoryListAdapter(int layoutResId, @Nullable List<CourseDirectoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDirectoryBean item) {

        String title=item.getTitle();
        // The length must be an integer string, or parseInt throws.
        int timeLength= Integer.parseInt(item.getTask().getLength());
        helper.setText(R.id.tv_title,title);
        String h="",m="",s="";
        // For example, 3725 seconds gives mm=62 and ss=5. Because mm is at least 60, hh becomes 1
        // and mm becomes 2, and the padding below yields 01:02:05. Hours above 99 print with all
        // their digits.
        int mm=timeLength/60;
        int hh=0;
        int ss=timeLength%60;
        // 时长格式化为 时:分:秒
        if (mm>=60){
            hh=mm/60;
            mm=mm-60*hh;
        }
        if (hh>9){
            h=""+hh;
        }else {
            h="0"+hh;
        }
        if (mm>9){
            m=""+mm;
        }else {
            m="0"+mm;
        }
        if (ss>9){
            s=""+ss;
        }else {
            s="0"+ss;
        }
        helper.setText(R.id.tv_timeLength,h+":"+m+":"+s);

    }
}
