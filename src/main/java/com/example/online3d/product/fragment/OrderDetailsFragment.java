/*
 * Shows one order's details and its tracking history, for the order id given in the fragment
 * arguments. initView creates the row adapter over an empty list before initData runs the request.
 * The response callback fills the header fields and appends the traces to that same list. Each
 * displayed field passes through AESUtils.getDecrypt. Timestamps are parsed as yyyy-MM-dd HH:mm:ss
 * and shown in shorter forms. A progress dialog covers the request and is closed at the end of
 * both callbacks.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.ViewHolder;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.OrderDetail;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.widget.ToastUtil;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsFragment extends BaseFragment {
    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_order_state)
    TextView mTvOrderState;
    @BindView(R.id.tv_model)
    TextView mTvModel;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Read from args in onCreate. It stays null when no arguments were passed, and it is sent
     * unchanged to getOrderDetail.
     */
    private String order_id;
    /**
     * Shared by the adapter and the response callback; rows appear by adding to this list and then
     * calling notifyDataSetChanged.
     */
    private List<OrderDetail.Trace> mList;
    private CommonAdapter<OrderDetail.Trace> mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (args != null) {
            order_id = args.getString("order_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_details;
    }

    @Override
    public void initView(View view) {
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<OrderDetail.Trace>(getContext(), R.layout.item_logistic, mList) {
            @Override
            public void convert(ViewHolder holder, OrderDetail.Trace trace) {
                TextView mTvTime = holder.getView(R.id.tv_time);
                TextView mTvHours = holder.getView(R.id.tv_hours);
                // The decrypted time is split into a date with a two-digit year on tv_time and
                // hour:minute on tv_hours. If the time does not parse, neither view is set in this
                // call.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(AESUtils.getDecrypt(trace.getTime()));
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd");
                    mTvTime.setText(sdf1.format(date));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                    mTvHours.setText(sdf2.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TextView mTvAddress = holder.getView(R.id.tv_address);
                // The content is set even when the time failed to parse.
                mTvAddress.setText(AESUtils.getDecrypt(trace.getContent()));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mTvHeadTitle.setText("订单详情");
        showDialog();
        Call<OrderDetail> call = ProductApi.getInstance().getOrderDetail(order_id);
        call.enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                if (response.isSuccessful()) {
                    OrderDetail orderDetails = response.body();
                    // An unsuccessful flag shows the server's message and leaves every field and
                    // the trace list untouched.
                    if (orderDetails.isSuccess()) {
                        mTvOrderNo.setText(AESUtils.getDecrypt(orderDetails.getData().getNo()));
                        // Status values "0", "1" and "2" map to their own labels; any other
                        // decrypted value shows the fallback label.
                        if ("0".equals(AESUtils.getDecrypt(orderDetails.getData().getStats()))) {
                            mTvOrderState.setText("未支付");
                        } else if ("1".equals(AESUtils.getDecrypt(orderDetails.getData().getStats()))) {
                            mTvOrderState.setText("待发货");
                        } else if ("2".equals(AESUtils.getDecrypt(orderDetails.getData().getStats()))) {
                            mTvOrderState.setText("已发货");
                        } else {
                            mTvOrderState.setText("异常");
                        }
                        mTvModel.setText(AESUtils.getDecrypt(orderDetails.getData().getModel()));
                        mTvType.setText(AESUtils.getDecrypt(orderDetails.getData().getType()));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // The order time keeps only its date part, with a four-digit year; a
                            // parse failure leaves tv_time unset.
                            Date date = sdf.parse(AESUtils.getDecrypt(orderDetails.getData().getTime()));
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            mTvTime.setText(sdf1.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A missing trace list is skipped, but the adapter is still notified, and
                        // no rows are added.
                        if (orderDetails.getData().getTrace() != null) {
                            // The traces are appended and then the whole list is reversed, so
                            // traces arriving as [a, b, c] are listed c, b, a.
                            mList.addAll(orderDetails.getData().getTrace());
                            //反序
                            Collections.reverse(mList);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), orderDetails.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs after any reply, successful or not, so the dialog closes even when the
                // server rejects the request.
                cancelDialog();
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                // Only timeouts get a message; other failures just close the dialog.
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }
                cancelDialog();
            }
        });
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }
}
