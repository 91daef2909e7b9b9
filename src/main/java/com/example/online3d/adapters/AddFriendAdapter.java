/*
 * Binds friend-request entries to list rows. Each row shows the avatar as a circle and the
 * nickname, then either accept/reject buttons or a status label, depending on the entry's status
 * string.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.HXConst;
import com.example.online3d.utils.ImageLoadUtils;

import java.util.List;

public class AddFriendAdapter extends BaseQuickAdapter<HXConst, BaseViewHolder> {

    private Context context;
    public AddFriendAdapter(@Nullable List<HXConst> data, Context context) {
        super(R.layout.item_addfriend, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HXConst item) {

        String status=item.getStatus();

        LinearLayout ll_agreen=helper.getView(R.id.ll_agreen);
        ImageView imageView=helper.getView(R.id.img_userIcon);
        ImageLoadUtils.loadCircularImageView(context,item.getAvatar(),imageView);

        helper.setText(R.id.tv_userName,item.getNickName());

        // Both buttons are registered on every bind, so a child-click listener set on the adapter
        // receives their taps along with the row position.
        helper.addOnClickListener(R.id.tv_tongyi);
        helper.addOnClickListener(R.id.tv_jujue);

        // Only a pending "toAdd" request shows the buttons and blanks the label. Any other status
        // hides the buttons, and each recognised one (verify, added, refused, beRejected) writes
        // its own label text.
        if ("toAdd".equals(status)){
            ll_agreen.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_agreen,"");
        }else {
            ll_agreen.setVisibility(View.GONE);
            if ("verify".equals(status)){
                helper.setText(R.id.tv_agreen,"待验证");

            }
            if ("added".equals(status)){
                helper.setText(R.id.tv_agreen,"已添加");
            }
            if ("refused".equals(status)){
                helper.setText(R.id.tv_agreen,"拒绝添加");
            }
            if ("beRejected".equals(status)){
                helper.setText(R.id.tv_agreen,"被拒绝");
            }
        }





    }
}
