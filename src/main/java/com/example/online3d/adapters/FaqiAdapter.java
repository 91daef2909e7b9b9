/*
 * Binds question-and-answer threads to rows showing the title, the course title, the formatted
 * creation time and the post count behind a fixed label.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.WendaListBean;
import com.example.online3d.utils.DateUtils;

import java.util.List;

public class FaqiAdapter extends BaseQuickAdapter<WendaListBean, BaseViewHolder> {
    public FaqiAdapter(@Nullable List<WendaListBean> data) {
        super( R.layout.item_wenda,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WendaListBean item) {

        String type=item.getType();
        String title=item.getTitle();
        String course=item.getCourse().getTitle();
        String creatTime=item.getCreatedTime();
        String day= DateUtils.getStrTime(creatTime);
        String join="参与 "+item.getPostNum();
        ImageView img_huati=helper.getView(R.id.img_huati);
        // Only the type "question" gets the question background; every other type, including null,
        // gets the topic background. Both branches set the image, so recycled rows switch
        // correctly.
        if ("question".equals(type)){
            img_huati.setImageResource(R.mipmap.wentibg);
        }else {
            img_huati.setImageResource(R.mipmap.huatibg);
        }

        helper.setText(R.id.tv_content,title).setText(R.id.tv_title,course).setText(R.id.tv_phone,day).setText(R.id.tv_joins,join);

    }
}
