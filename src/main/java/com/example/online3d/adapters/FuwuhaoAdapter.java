/*
 * Binds service account entries to rows showing the name and an avatar with rounded corners.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.FuwuhaoBean;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class FuwuhaoAdapter extends BaseQuickAdapter<FuwuhaoBean, BaseViewHolder> {
    private Context context;
    public FuwuhaoAdapter(@Nullable List<FuwuhaoBean> data,Context context) {
        super(R.layout.item_fuwuhao, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuwuhaoBean item) {

        ImageView imageView=helper.getView(R.id.img_userIcon);
        // The avatar goes through loadRadiusImageView with a corner radius argument of 10, instead
        // of being cut to a circle as in the friend and chat lists.
        ImageLoadUtils.loadRadiusImageView(context,item.getAvatar(),imageView,10);
        helper.setText(R.id.tv_content,item.getName());


    }
}
