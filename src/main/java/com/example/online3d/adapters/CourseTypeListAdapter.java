/*
 * Binds course type names to a list and gives the first row a different background from the rest.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CourseTypeListBean;

import java.util.List;

public class CourseTypeListAdapter extends BaseQuickAdapter<CourseTypeListBean, BaseViewHolder> {

    private Context context;
    public CourseTypeListAdapter(int layoutResId, @Nullable List<CourseTypeListBean> data,Context context) {
        super( layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTypeListBean item) {
        String name=item.getName();
        TextView tv=helper.getView(R.id.tv_courseTypeName);
        // The text color is set on every bind, so each row starts from the same color whatever it
        // showed before.
        tv.setTextColor(mContext.getResources().getColor(R.color.color_010101));
        helper.setText(R.id.tv_courseTypeName,name);
        // Row 0 gets the color_ffffff background and every other row gets color_f7fafc. Both
        // branches set it because rows are recycled, and a view reused from the first row must
        // lose that background.
        if (helper.getPosition()==0){
            helper.setBackgroundColor(R.id.ll_courseTypeName,context.getResources().getColor(R.color.color_ffffff));
        }else {
            helper.setBackgroundColor(R.id.ll_courseTypeName,context.getResources().getColor(R.color.color_f7fafc));
        }

    }
}
