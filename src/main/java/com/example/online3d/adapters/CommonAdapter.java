/*
 * Generic single-layout RecyclerView adapter. Subclasses implement convert to fill a ViewHolder
 * from one item, and an optional listener receives row taps with the row position.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @effect 多种item设置的通用Adapter
 */

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = "CommonAdapter";

    private Context context;
    private int layoutId;
    private List<T> mlist;
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public CommonAdapter(Context context,int layoutId, List<T> mlist) {
        this.context=context;
        this.layoutId=layoutId;
        this.mlist=mlist;
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener mOnIteClickListener) {
        this.mOnItemClickListener = mOnIteClickListener;
    }

    public abstract void convert(ViewHolder holder, T data);

    // 自定义点击事件接口
    public interface  OnItemClickListener{
        void onItemClick(View view, int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder=ViewHolder.get(context,parent,layoutId);
        // The handler is attached once per created holder. It reads the position from the item
        // view's tag rather than from a captured index, so it reports the position of whatever
        // item the recycled view was last bound to.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(viewHolder.itemView,(int)viewHolder.itemView.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        convert(holder, mlist.get(position));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}
