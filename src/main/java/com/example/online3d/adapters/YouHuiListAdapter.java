/*
 * Lists the user's coupons in item_youhuilist rows. Each row has a 使用 button registered for
 * item-child clicks, so the screen that holds the adapter can act when a coupon is chosen. The
 * rate, the deadline date, the unit from the type and the label from the target type are filled in
 * as in OrderYouHuiListAdapter.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CouponsBean;
import com.example.online3d.utils.DateUtils;

import java.util.List;

public class YouHuiListAdapter extends BaseQuickAdapter<CouponsBean, BaseViewHolder> {

    public YouHuiListAdapter(@Nullable List<CouponsBean> data) {
        super(R.layout.item_youhuilist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsBean item) {
        String rate = item.getRate();
        String type = item.getType();
        String status = item.getStatus();
        String targetType = item.getTargetType();
        String deadline = item.getDeadline();


        String time = DateUtils.getYMDTime(deadline);


        //设置优惠券金额和有效期
        helper.setText(R.id.tv_totalPrice, rate)
                .setText(R.id.tv_timeLength, "有效期："+time);
        // Only the button text is set here; its visibility is left as the layout defines it.
        helper.setText(R.id.tv_use, "使用");
        //折扣，金额的属性
        if (type.equals("minus")) {
            helper.setText(R.id.tv_price, "￥");
        }
        if (type.equals("discount")) {
            helper.setText(R.id.tv_price, "折");
        }
        ;


        if (targetType.equals("all")) {
            helper.setText(R.id.tv_title, "所有类型消费");
        }
        ;
        if (targetType.equals("classroom")) {
            helper.setText(R.id.tv_title, "加入班级");
        }
        ;
        if (targetType.equals("course")) {
            helper.setText(R.id.tv_title, "购买课程");
        }
        ;
        if (targetType.equals("vip")) {
            helper.setText(R.id.tv_title, "vip");
        }

        //使用
        helper.addOnClickListener(R.id.tv_use);

    }
}
