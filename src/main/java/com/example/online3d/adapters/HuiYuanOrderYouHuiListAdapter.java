/*
 * Binds membership-order coupons to rows showing the rate and the formatted deadline. A unit mark
 * is chosen by coupon type, and a title by what the coupon applies to.
 */
package com.example.online3d.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.HuiYuanOrderInfo;
import com.example.online3d.utils.DateUtils;

import java.util.List;

public class HuiYuanOrderYouHuiListAdapter  extends BaseQuickAdapter<HuiYuanOrderInfo.Coupons, BaseViewHolder> {

    public HuiYuanOrderYouHuiListAdapter(@Nullable List<HuiYuanOrderInfo.Coupons> data) {
        super( R.layout.item_youhuilist,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuiYuanOrderInfo.Coupons item) {
        String discount=item.getRate();
        String type=item.getType();
        String status=item.getStatus();
        String targetType=item.getTargetType();
        String time=item.getDeadline();
          String day= DateUtils.getYMDTime(time);

        helper.setText(R.id.tv_totalPrice,discount).setText(R.id.tv_timeLength,"有效期："+day);
        // The use button is hidden on every row in this list.
        helper.setVisible(R.id.tv_use,false);
        // A "minus" coupon puts the currency sign in the unit view and a "discount" coupon puts
        // the discount character there. equals is called on type and targetType, so a null value
        // throws.
        if (type.equals("minus")){
            helper.setText(R.id.tv_price,"￥");
        }
        if (type.equals("discount")){
            helper.setText(R.id.tv_price,"折");
        }
        // targetType values all, classroom, course and vip each set a fixed title; any other value
        // leaves the title as the layout or an earlier binding left it.
        if (targetType.equals("all")){
            helper.setText(R.id.tv_title,"所有类型消费");
        }
        if (targetType.equals("classroom")){
            helper.setText(R.id.tv_title,"加入班级");
        }
        if (targetType.equals("course")){
            helper.setText(R.id.tv_title,"购买课程");
        }
        if (targetType.equals("vip")){
            helper.setText(R.id.tv_title,"vip");
        }



    }
}
