/*
 * Fills a message list: each HXConst item becomes an item_msgs row with the sender nickname and
 * the message text, and its avatar is loaded as a circle through ImageLoadUtils with the Context
 * passed in.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.HXConst;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<HXConst, BaseViewHolder> {
    /**
     * Kept so that convert can hand it to ImageLoadUtils on every bind.
     */
    private Context context;

    public MsgAdapter(Context context,@Nullable List<HXConst> data) {
        super(R.layout.item_msgs, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HXConst item) {
        ImageView imageView = helper.getView(R.id.img_userIcon);
        helper.setText(R.id.tv_userName,item.getNickName())
                .setText(R.id.tv_msg,item.getMessage());
        ImageLoadUtils.loadCircularImageView(context,item.getAvatar(),imageView);
    }
}
