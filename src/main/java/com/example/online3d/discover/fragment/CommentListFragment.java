package com.example.online3d.discover.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.CommentListAdapter;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.CourseCommentBean;
import com.example.online3d.discover.activity.UserDatailActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lint's ValidFragment check is suppressed because the course id arrives through a constructor
 * parameter, which also keeps it in the fragment arguments.
 */
@SuppressLint("ValidFragment")
public class CommentListFragment extends ParentFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommentListAdapter adapter;

    private String courseId;
    /**
     * Paging position sent to the comment request, reset to 0 whenever the list reloads from the
     * top.
     */
    private int offset = 0;

    public CommentListFragment() {
    }

    public CommentListFragment(String courseId) {
        this.courseId = courseId;
        // Kept in the arguments as well, which the system hands back when it recreates this
        // fragment through the constructor above.
        Bundle arguments = new Bundle();
        arguments.putString("courseId", courseId);
        setArguments(arguments);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_directorylist, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseId = getArguments().getString("courseId");
        setRecycler();
    }

    /**
     * Runs after onActivityCreated, so the adapter built in setRecycler already exists here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the list and resetting the offset makes each return to this screen reload from
        // the first page instead of appending a second copy of the comments.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadData();
    }

    public void setRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentListAdapter(mContext, R.layout.item_commentlist, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page of comments for courseId; the offset goes out as a decimal string, e.g. 20
     * becomes "20".
     */
    private void loadData() {
        HttpRequest.getInstance().getComment(courseId, offset + "").enqueue(new Callback<CourseCommentBean>() {
            @Override
            public void onResponse(Call<CourseCommentBean> call, Response<CourseCommentBean> response) {
                // The load-more footer is put into its end state first, on both success and
                // failure, so it never stays spinning; a full page opens it again below.
                adapter.loadMoreEnd();
                if (response != null && response.body() != null && response.body().getData() != null) {
                    // An empty page is reported with a toast and nothing is added; a null body or
                    // data list is ignored silently.
                    if (response.body().getData().size() == 0) {
                        ToastUtil.showToast("没有更多数据。");
                    } else {
                        adapter.addData(response.body().getData());
                        // A full page of 10 may have more after it.
                        if (response.body().getData().size() >= 10) {
                            adapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseCommentBean> call, Throwable t) {
                adapter.loadMoreEnd();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, not the parameter of the same name; position indexes that
        // adapter's data list.
        CourseCommentBean.DataBean bean = this.adapter.getData().get(position);
        startActivity(new Intent(mContext, UserDatailActivity.class).putExtra("userId", bean.getUser().getId()));
    }


    @Override
    public void onLoadMoreRequested() {
        // Pages advance in steps of 10 once the first page has rows.
        if (adapter.getData().size() != 0) {
            offset += 10;
            loadData();
        }
    }
}
