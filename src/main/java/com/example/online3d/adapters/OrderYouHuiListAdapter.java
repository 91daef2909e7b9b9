/*
 * Shows coupons during ordering, using the same item_youhuilist layout as YouHuiListAdapter but
 * with the use button hidden. Each row shows the rate and the deadline date, a unit chosen from
 * the coupon type, and a label chosen from the coupon's target type.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CouponsBean;
import com.example.online3d.utils.DateUtils;

import java.util.List;

public class OrderYouHuiListAdapter extends BaseQuickAdapter<CouponsBean, BaseViewHolder> {

    public OrderYouHuiListAdapter(@Nullable List<CouponsBean> data) {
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
                .setText(R.id.tv_timeLength, "有效期：" + time);
        // Hiding tv_use means rows here only display coupons and offer no use action.
        helper.setVisible(R.id.tv_use, false);
        //折扣，金额的属性
        if (type.equals("minus")) {
            helper.setText(R.id.tv_price, "￥");
        }
        if (type.equals("discount")) {
            helper.setText(R.id.tv_price, "折");
        }
        ;


        // The target types all, classroom, course and vip map to fixed labels; any other value
        // leaves tv_title unchanged.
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

    }
}
