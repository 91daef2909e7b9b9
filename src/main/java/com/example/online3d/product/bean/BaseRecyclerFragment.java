/*
 * Keeps a list of T in step with paged server results. A refresh or the scroll listener sets
 * mCurrentPage and the loading flag, then calls sendRequestData. The subclass answers with
 * executeOnLoadDataSuccess, which merges the rows and records loadedPage, or, after a failure,
 * with executeOnLoadFinish alone, which clears loading and sets mCurrentPage back to the last page
 * loaded. The cache of page 1 is read once in initData and written through executeSaveCacheTask.
 */
package com.example.online3d.product.bean;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.base.BaseFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of T with pull to refresh. Subclasses request page mCurrentPage in sendRequestData
 * and answer through executeOnLoadDataSuccess / setNextPageState / executeOnLoadFinish. Reaching the
 * end of the list asks for the next page while there is one; a page shorter than PAGE_SIZE is the
 * last. Page 1 is cached (cache dir, file getCacheKeyPrefix()) and shown at start while the cache
 * is open.
 */
public abstract class BaseRecyclerFragment<T extends Entity> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, CommonAdapter.OnItemClickListener {

    /**
     * Twenty rows make a full page: a page of 20 keeps paging on, and one of 19 or fewer ends it.
     */
    protected static final int PAGE_SIZE = 20;

    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    protected List<T> list = new ArrayList<>();
    /** The page being requested (the last one loaded when idle). */
    protected int mCurrentPage = 1;
    protected CommonAdapter<T> mAdapter;
    /**
     * The last page stored; it is 0 until the first success, and loadNextPage asks for loadedPage
     * + 1.
     */
    private int loadedPage;
    private boolean hasNextPage = true;
    /**
     * Set for the whole life of a request and cleared only in executeOnLoadFinish, so a subclass
     * must reach that method on every outcome, or loadNextPage refuses to run from then on.
     */
    private boolean loading;
    /**
     * A subclass that turns the cache off through isOpenCache must do so before initData runs,
     * since the cache is read there.
     */
    private boolean openCache = true;

    protected abstract void sendRequestData();

    protected abstract String getCacheKeyPrefix();

    protected abstract CommonAdapter<T> getListAdapter();

    protected abstract ListEntity<T> readList(Serializable seri);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    public void initView(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = getListAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down;
                // loadNextPage's own checks keep repeated scroll events from sending duplicate
                // requests.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    public void initData() {
        // readCache gives null for a missing or unreadable file, so the list then simply starts
        // empty.
        Serializable cached = openCache ? readCache() : null;
        if (cached != null) {
            list.addAll(readList(cached).getList());
            mAdapter.notifyDataSetChanged();
        }
        // The refresh runs even when cached rows were shown; its page 1 replaces them.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        loading = true;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        sendRequestData();
    }

    private void loadNextPage() {
        // An empty list never pages, so an empty first page does not lead to a request for page 2.
        if (loading || !hasNextPage || list.isEmpty()) {
            return;
        }
        // Built from loadedPage rather than mCurrentPage, so after a failed request for page 2 the
        // next attempt asks for page 2 again.
        mCurrentPage = loadedPage + 1;
        loading = true;
        sendRequestData();
    }

    /** Rows of page mCurrentPage: page 1 replaces the list, later pages append. */
    protected void executeOnLoadDataSuccess(List<T> data) {
        if (mCurrentPage == 1) {
            list.clear();
        }
        list.addAll(data);
        loadedPage = mCurrentPage;
        // Example: a first page of 20 rows sets loadedPage to 1 and hasNextPage to true; a
        // following page of 7 rows sets loadedPage to 2 and hasNextPage to false, which ends
        // paging until the next refresh.
        hasNextPage = data.size() >= PAGE_SIZE;
        executeOnLoadFinish();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Ends the request; after a failure the next load asks for the same page again. */
    protected void executeOnLoadFinish() {
        loading = false;
        // Example: with loadedPage 0, a failed refresh leaves mCurrentPage at 1; with loadedPage 3
        // it becomes 3, whatever page was being requested.
        mCurrentPage = Math.max(loadedPage, 1);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Overrides the row-count rule; executeOnLoadDataSuccess also sets the flag, so this call must
     * come after it to hold.
     */
    protected void setNextPageState(boolean hasNext) {
        hasNextPage = hasNext;
    }

    protected void isOpenCache(boolean open) {
        openCache = open;
    }

    protected void executeSaveCacheTask(Serializable data) {
        // Writes only while mCurrentPage is 1, so rows of later pages never replace the cached
        // first page; it also skips when the fragment has no context to give a cache directory.
        if (!openCache || mCurrentPage != 1 || getContext() == null) {
            return;
        }
        // The file is rewritten each time; a write error is only printed, and a broken file later
        // reads back as null in readCache.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile()))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Serializable readCache() {
        File file = cacheFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private File cacheFile() {
        // The file is named by getCacheKeyPrefix alone, so two list screens that return the same
        // name share one cache file.
        return new File(getContext().getCacheDir(), getCacheKeyPrefix());
    }

    protected void isShowHead(boolean show) {
        mRlHead.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setHeadTitle(String title) {
        mTvHeadTitle.setText(title);
    }

    protected void setLayoutBackground(int colorRes) {
        mLlBg.setBackgroundColor(getResources().getColor(colorRes));
    }
}
