// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner 2.0.x): told the position of the page tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
