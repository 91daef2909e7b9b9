/*
 * Lists the signed-in user's deposit records page by page on top of BaseRecyclerFragment, which
 * supplies the paging state (mCurrentPage, PAGE_SIZE, list) and the hooks overridden here.
 * onCreate loads the account first, because sendRequestData needs its id for every page request.
 * Each row decrypts its fields with AESUtils.getDecrypt, shows a status label, and offers a refund
 * button and a renewal link. A refund request runs behind a progress dialog and, on a success
 * code, reloads the list through onRefresh.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.ViewHolder;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.BaseRecyclerFragment;
import com.example.online3d.product.bean.Deposit;
import com.example.online3d.product.bean.DepositList;
import com.example.online3d.product.bean.ListEntity;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;

import java.io.Serializable;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的押金
 */
public class MyDepositFragment extends BaseRecyclerFragment<Deposit> {
    /**
     * Loaded once in onCreate; its data id identifies the user in both the deposit-list request
     * and the refund request.
     */
    private ProductUser mProductUser;
    /**
     * Handed to the base class through getCacheKeyPrefix.
     */
    private static final String CACHE_KEY_PREFIX = "depositlist_";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductUser = AccountUtils.loadAccount(getContext());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        isShowHead(true);
        setHeadTitle("我的押金");
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    protected void sendRequestData() {
        // Asks for the page in mCurrentPage with PAGE_SIZE rows; both values are kept by the base
        // class.
        Call<DepositList> call = ProductApi.getInstance().getDeposit(mProductUser.getData().getId(), mCurrentPage, PAGE_SIZE);
        call.enqueue(new Callback<DepositList>() {
            @Override
            public void onResponse(Call<DepositList> call, Response<DepositList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // A successful body goes to the cache task before its rows are added to
                        // the list.
                        executeSaveCacheTask(response.body());
                        executeOnLoadDataSuccess(response.body().getList());
                        // Paging stops once the reply's page number reaches its total. For
                        // example, page 3 of a total of 3 turns the next-page state off, while
                        // page 2 of 3 leaves it on.
                        if (response.body().getData().getPage() >= response.body().getData().getTotal()) {
                            setNextPageState(false);
                        }
                    } else {
                        // A reply the server marks as unsuccessful shows the server's message and
                        // adds no rows.
                        Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Every reply ends the load, an error status or a refused one too.
                executeOnLoadFinish();
            }

            @Override
            public void onFailure(Call<DepositList> call, Throwable t) {
                // Only a timeout gets a message; any other failure ends the load without one.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_LONG).show();
                }
                executeOnLoadFinish();
            }
        });
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected CommonAdapter<Deposit> getListAdapter() {
        // Rows are built over the base class's list, so the adapter shows whatever rows the base
        // class adds to it.
        return new CommonAdapter<Deposit>(getContext(), R.layout.item_deposit, list) {
            @Override
            public void convert(ViewHolder holder, Deposit deposit) {
                TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
                mTvOrderNo.setText(AESUtils.getDecrypt(deposit.getNo()));
                TextView mTvDeposit = holder.getView(R.id.tv_deposit);
                // The refund button sends the decrypted record id as the order id of the refund
                // request.
                mTvDeposit.setOnClickListener(v -> {
                    refundDeposit(AESUtils.getDecrypt(deposit.getId()));
                });
                TextView mTvState = holder.getView(R.id.tv_state);
                // Status "0" is the only case that shows the refund button. "1", "2" and any other
                // value each get their own label, with the button hidden but still taking space
                // (INVISIBLE, not GONE).
                if ("0".equals(AESUtils.getDecrypt(deposit.getStats()))) {
                    mTvState.setText("未退还");
                    mTvDeposit.setVisibility(View.VISIBLE);
                } else if ("1".equals(AESUtils.getDecrypt(deposit.getStats()))) {
                    mTvState.setText("申请中");
                    mTvDeposit.setVisibility(View.INVISIBLE);
                } else if ("2".equals(AESUtils.getDecrypt(deposit.getStats()))) {
                    mTvState.setText("已退还");
                    mTvDeposit.setVisibility(View.INVISIBLE);
                } else {
                    mTvState.setText("异常");
                    mTvDeposit.setVisibility(View.INVISIBLE);
                }
                TextView mTvModel = holder.getView(R.id.tv_model);
                mTvModel.setText(AESUtils.getDecrypt(deposit.getModel()));
                TextView mTvPrice = holder.getView(R.id.tv_price);
                mTvPrice.setText(AESUtils.getDecrypt(deposit.getPrice()));
                TextView mTvRenewal = holder.getView(R.id.tv_renewal);
                // The renewal link opens the TARIFF_PACKAGE page and passes the record's decrypted
                // model id and record id as model_id and order_id.
                mTvRenewal.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("model_id", AESUtils.getDecrypt(deposit.getModelId()));
                    bundle.putString("order_id", AESUtils.getDecrypt(deposit.getId()));
                    UIHelper.showSimpleBack(MyDepositFragment.this.getContext(), SimpleBackPage.TARIFF_PACKAGE, bundle);
                });
            }
        };
    }

    @Override
    protected ListEntity<Deposit> readList(Serializable seri) {
        // Cached data must be a DepositList; any other type fails this cast with a
        // ClassCastException.
        return (DepositList) seri;
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * 退还押金申请
     */
    private void refundDeposit(String order_id) {
        // The dialog opened here is closed at the end of both callbacks.
        showDialog();
        Call<JSONObject> call = ProductApi.getInstance().refundDeposit(order_id, mProductUser.getData().getId());
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = response.body();
                    LogUtil.i(jsonObject.toJSONString());
                    // Code 1 counts as success and calls onRefresh, so the record's new status is
                    // fetched again. Any other code only shows the server's message.
                    if (jsonObject.getInteger("code") == 1) {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                        onRefresh();
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                }
                cancelDialog();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showToast("连接超时!");
                }
                cancelDialog();
            }
        });
    }
}
