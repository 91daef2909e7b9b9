/*
 * Binds a sectioned course-type list. Header rows show the section title and item rows show the
 * wrapped item's name, both in the same text view id.
 */
package com.example.online3d.adapters;

import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.online3d.R;
import com.example.online3d.bean.CourseTypeSection;

import java.util.List;

public class CourseTypeSectionAdapter extends BaseSectionQuickAdapter<CourseTypeSection, BaseViewHolder> {
    public CourseTypeSectionAdapter(int layoutResId, int sectionHeadResId, List<CourseTypeSection> data) {
        super(layoutResId,sectionHeadResId,  data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CourseTypeSection item) {
        TextView tv=helper.getView(R.id.tv_courseTypeName);
        // Header text is centred vertically; item rows keep the layout's own gravity.
        tv.setGravity(Gravity.CENTER_VERTICAL);
        helper.setText(R.id.tv_courseTypeName,item.header);

    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTypeSection item) {
        // item.t is the wrapped item carried by a non-header section entry.
        helper.setText(R.id.tv_courseTypeName,item.t.getName());

    }
}
