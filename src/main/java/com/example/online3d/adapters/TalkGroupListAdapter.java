/*
 * Lists chat groups from Hyphenate EMGroup objects in item_contacts rows, using each group's ID as
 * the row name; no image is loaded into the avatar view.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.hyphenate.chat.EMGroup;

import java.util.List;

//群组信息
public class TalkGroupListAdapter extends BaseQuickAdapter<EMGroup, BaseViewHolder> {

    private Context context;

    public TalkGroupListAdapter(Context context, @Nullable List<EMGroup> data) {
        super(R.layout.item_contacts, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, EMGroup item) {
        ImageView imageView = helper.getView(R.id.img_userIcon);
        // Shows the group ID rather than any display name.
        helper.setText(R.id.tv_userName, item.getGroupId());
    }
}
