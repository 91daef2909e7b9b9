/*
 * Shows people as item_contacts rows, each with the HXConst nickname and a circular avatar loaded
 * through ImageLoadUtils using the stored Context; unlike MsgAdapter, it sets no message text.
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

//消息列表的adapter
public class MsgListAdapter extends BaseQuickAdapter<HXConst, BaseViewHolder> {
    /**
     * Passed to ImageLoadUtils each time a row is bound.
     */
    private Context context;

    public MsgListAdapter(Context context,@Nullable List<HXConst> data) {
        super(R.layout.item_contacts, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HXConst item) {
        ImageView imageView = helper.getView(R.id.img_userIcon);
        helper.setText(R.id.tv_userName,item.getNickName());
        ImageLoadUtils.loadCircularImageView(context,item.getAvatar(),imageView);


    }
}
