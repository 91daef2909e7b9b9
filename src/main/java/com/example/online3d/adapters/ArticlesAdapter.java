/*
 * Binds article resources to rows showing the title, category name and creation date, plus a
 * thumbnail only when the article has one.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.ArticlesBean;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.StringUtils;

import java.util.List;

public class ArticlesAdapter extends BaseQuickAdapter<ArticlesBean.ResourcesBean, BaseViewHolder> {

   private Context context;
    public ArticlesAdapter( Context context,@Nullable List<ArticlesBean.ResourcesBean> data) {
        super(R.layout.item_articles, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesBean.ResourcesBean item) {

        String title=item.getTitle();
        String type=item.getCategory().getName();
        // Takes the first ten characters of the creation time, which must be at least that long or
        // substring throws.
        String time=item.getCreatedTime().substring(0,10);
        String imageUrl=item.getOriginalThumb();
        ImageView imageView=helper.getView(R.id.img_content);
        helper.setText(R.id.tv_title,title).setText(R.id.tv_type,type).setText(R.id.tv_timeLength,time);
        // Visibility is set in both branches because rows are recycled. A row that hid its image
        // for an article without a thumbnail must show it again for one with a thumbnail. The
        // loader is called only when there is a URL.
        if (StringUtils.isEmpty(imageUrl)){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageView(context,imageUrl,imageView);
        }

    }
}
