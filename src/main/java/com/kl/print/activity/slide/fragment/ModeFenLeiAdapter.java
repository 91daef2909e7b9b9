/*
 * Feeds category names to a list. Rows are TextViews inflated from print_fenlei_item, and
 * getItemId is simply the position.
 */
package com.kl.print.activity.slide.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kl.print.R;

import java.util.ArrayList;

/**
 * Category names for NetModeFragment. A row's background shows its selected state; the first row
 * starts selected, as the fragment first loads category 0.
 */
public class ModeFenLeiAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> names;

    public ModeFenLeiAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, R.layout.print_fenlei_item, null);
            // Selection is set only when a row is inflated, so only a fresh row at position 0
            // starts selected. A recycled row keeps its previous selected state, because getView
            // never resets it.
            view.setSelected(position == 0);
        }
        // The text is set on every call, whether the row is fresh or recycled.
        view.setText(names.get(position));
        return view;
    }
}
