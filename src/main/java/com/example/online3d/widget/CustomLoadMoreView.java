/*
 * Supplies the load-more footer for a list adapter from the library's LoadMoreView: one layout,
 * whose single view id is returned for the loading, failed and ended states alike.
 */
package com.example.online3d.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.online3d.R;

public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.loading_loading;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.rl_loadingView;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.rl_loadingView;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.rl_loadingView;
    }
}
