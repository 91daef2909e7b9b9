/*
 * Binds each reply record to an item_wenda row: the row shows the reply text together with its
 * topic title, the course name and a creation time formatted by DateUtils.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.HuiFuListBean;
import com.example.online3d.utils.DateUtils;

import java.util.List;

public class HuifuAdapter extends BaseQuickAdapter<HuiFuListBean, BaseViewHolder> {


    public HuifuAdapter(@Nullable List<HuiFuListBean> data) {
        super(R.layout.item_wenda, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuiFuListBean item) {
        ImageView img_huati = helper.getView(R.id.img_huati);
        // INVISIBLE hides the topic icon but keeps its space in the row layout.
        img_huati.setVisibility(View.INVISIBLE);
        String titile=item.getTitle();
        String courseName=item.getCourse().getTitle();
        // Builds two lines of text; for example, content "ok" and title "T" give "回复：ok\n话题：T".
        String content = "回复："+item.getContent()+"\n"+"话题："+titile;
        String time = DateUtils.getStrTime(item.getCreatedTime());
        helper.setText(R.id.tv_content, content)
                .setText(R.id.tv_title,courseName)
                .setText(R.id.tv_phone, time);
    }
}
