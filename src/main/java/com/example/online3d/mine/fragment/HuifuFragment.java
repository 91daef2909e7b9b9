/*
 * Lists the current user's entries, each pointing to a thread, and opens the detail screen for the
 * thread of a tapped entry. setView, called from onActivityCreated, wires pull-to-refresh and a
 * HuifuAdapter, then calls loadData, which fetches the full list with the user's token; a pull
 * repeats loadData. Because one request returns everything, the load-more footer is marked
 * finished after each response and onLoadMoreRequested is empty. A tap sends the thread id and
 * course id under "data", the key FaqiDetailFragment reads.
 */
package com.example.online3d.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.HuifuAdapter;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.HuiFuListBean;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.bean.TopicDetail;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.CustomLoadMoreView;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HuifuFragment extends ParentFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HuifuAdapter adapter;

    @Override
    public View createView(LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.fragment_wenda, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because the bound views must already exist when setView configures them.
        setView();
    }

    private void setView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Begins empty; loadData fills it after the first response.
        adapter = new HuifuAdapter(new ArrayList<HuiFuListBean>());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        User user = AccountData.loadAccount(mContext);
        HttpRequest.getInstance().getHuiFu(user.getToken()).enqueue(new Callback<List<HuiFuListBean>>() {
            @Override
            public void onResponse(Call<List<HuiFuListBean>> call, Response<List<HuiFuListBean>> response) {
                // Exceptions thrown while updating the adapter or refresh layout are caught and
                // discarded.
                try {
                    adapter.setEnableLoadMore(true);
                    // Load-more ends immediately because the whole list arrives in one response.
                    adapter.loadMoreEnd();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    // Replaces the shown entries only when the body holds at least one item; an
                    // empty or missing body leaves the old list.
                    if (response != null && response.body() != null && response.body() != null && response.body().size()!=0) {
                        adapter.getData().clear();
                        adapter.addData(response.body());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<List<HuiFuListBean>> call, Throwable throwable) {
                // Ends the refresh animation and shows the load-failure toast, keeping the current
                // entries.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(R.string.loadDataFail);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }


    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle args = new Bundle();
        HuiFuListBean huiFuListBean= (HuiFuListBean) adapter.getData().get(position);
        TopicDetail topicDetail = new TopicDetail();
        // The entry's threadId, not its own id, becomes the topic id, so the detail screen loads
        // the thread the entry belongs to.
        topicDetail.setId(huiFuListBean.getThreadId());
        topicDetail.setCourseId(huiFuListBean.getCourseId());
        args.putSerializable("data", topicDetail);
        UIHelper.showSimpleBack(getContext(), SimpleBackPage.MORE_SETTING, args);
    }
}
