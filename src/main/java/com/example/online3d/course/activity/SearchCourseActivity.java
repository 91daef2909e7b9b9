/*
 * Searches courses by the text in the header's search field and shows the matches in a paged list
 * of 10 rows per page. Each row opens the course detail screen. Tapping the header's right text
 * starts a new search at offset 0, pull-to-refresh repeats the query from offset 0, and scrolling
 * to the end asks for the next page, all through loadData. loadData reads the query and the saved
 * token on every call, so a refresh or a next page uses whatever text the field holds at that
 * moment.
 */
package com.example.online3d.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.SearchCourseAdapter;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.SearchCourseBean;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.ListViewDecoration;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCourseActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts at 0 as the field default and is only ever reset to 0 or raised by 10.
     */
    private int offset;
    private SearchCourseAdapter searchCourseAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_course);
    }

    @Override
    protected void setView() {
        // Nothing loads until the first search, so the dialog is dismissed right away.
        cancelDialog();
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        // The header's right text acts as the search button handled in onViewClicked. The search
        // field stays visible here.
        tv_rightName.setText(R.string.search);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListViewDecoration(2));
        searchCourseAdapter = new SearchCourseAdapter(R.layout.item_list_course, new ArrayList<>(), mContext);
        searchCourseAdapter.setLoadMoreView(new CustomLoadMoreView());
        searchCourseAdapter.setOnLoadMoreListener(this, recyclerView);
        searchCourseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(searchCourseAdapter);
    }

    @OnClick({R.id.img_header_back, R.id.tv_header_rightName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.tv_header_rightName:
                // Visible rows are cleared before the request, and a new search starts again at
                // its first page.
                showDialog();
                offset = 0;
                searchCourseAdapter.setNewData(new ArrayList<>());
                loadData();
                break;
        }
    }

    private void loadData() {
        // The token and the trimmed query are read on every call, so "  chair " is sent as "chair"
        // together with offset as a decimal string.
        User user = AccountData.loadAccount(mContext);
        HttpRequest.getInstance().searchCourseListType(user.getToken(), offset + "", et_search.getText().toString().trim())
                .enqueue(new Callback<SearchCourseBean>() {
                    @Override
                    public void onResponse(Call<SearchCourseBean> call, Response<SearchCourseBean> response) {
                        try {
                            LogUtil.e(response.toString());
                            // The dialog, the spinner and the swipe gesture are restored before
                            // the body is read, so they recover even when reading it throws.
                            cancelDialog();
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                            List<SearchCourseBean.DataBean> data = response.body().getData();
                            // An offset of 0 replaces the rows (and opens load-more again), while
                            // any other offset appends to them.
                            if (offset == 0) {
                                searchCourseAdapter.setNewData(new ArrayList<>());
                            }
                            if (data != null && data.size() > 0) {
                                searchCourseAdapter.addData(data);
                            }
                            // A full page of 10 may have more after it, so load-more goes on; a
                            // shorter one is the last, and load-more ends as after a failure.
                            if (data != null && data.size() >= 10) {
                                searchCourseAdapter.loadMoreComplete();
                            } else {
                                searchCourseAdapter.loadMoreEnd(true);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchCourseBean> call, Throwable t) {
                        try {
                            cancelDialog();
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                            searchCourseAdapter.loadMoreEnd(true);
                            ToastUtil.showToast(R.string.loadDataFail);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Repeats the current query from the first page. The old rows stay until the reply clears
        // them.
        offset = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // With no rows shown, for example before any search, no request is made and offset stays
        // unchanged.
        if (searchCourseAdapter.getData().size() == 0) return;
        // For example, after a full first page, offset goes from 0 to 10 and those results are
        // appended.
        offset += 10;
        loadData();
        // Swipe-to-refresh is off while a page loads, so a refresh cannot reset offset
        // mid-request. Both callbacks turn it back on.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list. The course id goes out under the "courseBean"
        // key.
        SearchCourseBean.DataBean dataBean = searchCourseAdapter.getData().get(position);
        startActivity(new Intent(this, CourseDetailActivity.class).putExtra("courseBean", dataBean.getId()));
    }
}
