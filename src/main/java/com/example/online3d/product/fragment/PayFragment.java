/*
 * Shows an order's unit price, total and optional deposit from the arguments and, when tv_pay is
 * tapped, pays it through the Alipay SDK. pay() asks ProductApi for the payment string for
 * order_id and the user id, stores it in alipay_info and starts payRunnable on a new thread, since
 * PayTask.payV2 must not run on the main thread. When payV2 returns, a PaySuccess event is posted,
 * the order list is opened through mHandler and the activity is finished.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.bean.eventbean.PaySuccess;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.StringUtils;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayFragment extends BaseFragment {

    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.ll_deposit)
    LinearLayout mLlDeposit;
    @BindView(R.id.tv_deposit)
    TextView mTvDeposit;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    /**
     * All read from the arguments in onCreate; way selects how the deposit row is shown in
     * initView.
     */
    private String order_id, way, unitPrice, price, deposit;

    private ProductUser mProductUser;
    private String alipay_info;

    /**
     * Built when the fragment is constructed, so it posts to that thread's looper; payRunnable
     * uses it to get back off its worker thread.
     */
    private Handler mHandler = new Handler();
    private boolean isRenewal = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (args != null) {
            order_id = args.getString("order_id");
            way = args.getString("way");
            unitPrice = args.getString("unitPrice");
            price = args.getString("price");
            deposit = args.getString("deposit");
            isRenewal = args.getBoolean("isRenewal");
        }
        mProductUser = AccountUtils.loadAccount(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // isRenewal is checked first, so a renewal hides the deposit even when way is "3". Way "1"
        // hides it too, and way "3" fills it from deposit. Any other way leaves the row as the
        // layout defines it.
        if(isRenewal){
            mLlDeposit.setVisibility(View.GONE);
        }else if("1".equals(way)){
            mLlDeposit.setVisibility(View.GONE);
        }else if("3".equals(way)){
            mTvDeposit.setText(deposit);
        }
        mTvPrice.setText(unitPrice);
        mTvTotalPrice.setText(price);
    }

    @Override
    public void initData() {
        mTvHeadTitle.setText("立即购买");
    }

    @OnClick({R.id.rl_back, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_pay:
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        // The dialog opened here is closed in both callbacks, whatever the reply.
        showDialog();
        ProductApi.getInstance().getAlipayInfo(order_id, mProductUser.getData().getId()).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {

                    JSONObject jsonObject = response.body();
                    // Only code 1 carries a payment string; any other code shows the server's msg
                    // and nothing is paid.
                    if (jsonObject.getInteger("code") == 1) {
                        alipay_info = AESUtils.getDecrypt(jsonObject.getJSONObject("data").getString("alipay"));
                        new Thread(payRunnable).start();
                    } else {
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }
                cancelDialog();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }
                cancelDialog();
            }
        });

    }


    /**
     * Runs on the worker thread started in pay(); an empty alipay_info skips the whole payment.
     */
    Runnable payRunnable = () -> {
        if(!StringUtils.isEmpty(alipay_info)){
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(alipay_info, true);
            Log.e("TAG", "run: " + result.get(0));
            PaySuccess event = new PaySuccess();
            // Success is true only when a result map came back and its resultStatus is exactly
            // "9000"; every other outcome posts false.
            event.setSuccess(result != null && "9000".equals(result.get("resultStatus")));
            EventManager.post(event);
            // Navigation is posted through mHandler so that it leaves the worker thread.
            mHandler.post(() -> UIHelper.showSimpleBack(getContext(), SimpleBackPage.MY_ORDER));
            getActivity().finish();
        }

    };

}
