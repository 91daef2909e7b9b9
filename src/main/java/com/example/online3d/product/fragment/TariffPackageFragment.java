/*
 * Lists the rental packages for a product or for an existing order in a three-column grid, lets
 * the user pick one, and then either continues to the address form for a new rental or submits a
 * renewal and opens payment. onCreate picks the mode: a non-empty id argument switches type to
 * "2", and type together with id (or model_id when id is empty) decides which packages are fetched
 * and which record is renewed. initData loads the packages and preselects the first one; a row
 * click leaves exactly one item selected and stores its decrypted id in packageId, which onClick
 * checks before moving on. The fragment also listens for PaySuccess on the event bus and closes
 * its activity when it arrives.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.ViewHolder;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductPackage;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.bean.eventbean.PaySuccess;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.product.widget.SpaceItemDecoration;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.StringUtils;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TariffPackageFragment extends BaseFragment {

    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged sees items added in
     * initData and flags changed by clicks.
     */
    private List<ProductPackage.Package> mList;
    private CommonAdapter<ProductPackage.Package> mAdapter;

    private String model_id;
    private String order_id;
    /**
     * Decrypted id of the selected package; it stays unset until initData preselects a package or
     * a row is tapped, and onClick will not continue while it is empty.
     */
    private String packageId;
    private String id;
    /**
     * "1" selects packages by product; onCreate switches it to "2" when an id is passed, and the
     * value is sent to both getPackage and packageRenewal.
     */
    private String type = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (args != null) {
            model_id = args.getString("model_id");
            order_id = args.getString("order_id");
            id = args.getString("id");
            // Only a non-empty id switches the mode; order_id alone keeps type "1".
            if (!StringUtils.isEmpty(id)) {
                type = "2";
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tariff_package;
    }

    @Override
    public void initView(View view) {
        mList = new ArrayList<>();
        // Built before the request starts, so initData can fill mList and refresh this adapter.
        mAdapter = new CommonAdapter<ProductPackage.Package>(getContext(), R.layout.item_package, mList) {
            @Override
            public void convert(ViewHolder holder, ProductPackage.Package p) {
                TextView mTvName = holder.getView(R.id.tv_name);
                mTvName.setText(AESUtils.getDecrypt(p.getMouth()) + "个月");
                TextView mTvPice = holder.getView(R.id.tv_price);
                mTvPice.setText("￥" + AESUtils.getDecrypt(p.getPrice()));
                RelativeLayout mRlPackage = holder.getView(R.id.rl_package);
                // Mirrors the package's select flag, which initData and the click handler set.
                mRlPackage.setSelected(p.isSelect());

                // Clears the flag on every package and sets it on this one, so only one stays
                // selected; the whole list is then redrawn to update every row.
                mRlPackage.setOnClickListener(v -> {
                    for (ProductPackage.Package p2 : mList) {
                        p2.setSelect(false);
                    }
                    p.setSelect(true);
                    packageId = AESUtils.getDecrypt(p.getId());
                    mAdapter.notifyDataSetChanged();
                });

                ImageView mIvHot = holder.getView(R.id.iv_hot);
                AESUtils.getDecrypt(p.getHot());
                // A decrypted hot value of "1" shows the hot badge.
                if ("1".equals(AESUtils.getDecrypt(p.getHot()))) {
                    mIvHot.setVisibility(View.VISIBLE);
                }
                TextView mTvDeposit = holder.getView(R.id.tv_deposit);
                mTvDeposit.setText(AESUtils.getDecrypt(p.getDeposit()));
                View del_line = holder.getView(R.id.del_line);
                // The strike line is shown when order_id or id was passed, the same cases in which
                // onClick takes the renewal path.
                if (order_id != null || id != null) {
                    del_line.setVisibility(View.VISIBLE);
                }
            }
        };
        // Three columns, with a spacing of 20 on each side of every item.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20, 20, 20, 20));
        mRecyclerView.setAdapter(mAdapter);
        EventManager.register(this);
    }

    @Override
    public void initData() {
        mTvHeadTitle.setText("选择租赁套餐");
        // 下载列表数据。
        showDialog();
        // Type "1" asks for the product's packages by model_id; type "2" asks by id.
        ProductApi.getInstance().getPackage(type, StringUtils.isEmpty(id)?model_id:id).enqueue(new Callback<ProductPackage>() {
            @Override
            public void onResponse(Call<ProductPackage> call, Response<ProductPackage> response) {
                if (response.isSuccessful()) {
                    ProductPackage productPackage = response.body();
                    if (productPackage.isSuccess()) {
                        // The first package is preselected so that next works without a tap; an
                        // empty list leaves packageId unset and next shows the choose-package
                        // toast.
                        if (productPackage.getData().size() > 0) {
                            ProductPackage.Package p = productPackage.getData().get(0);
                            p.setSelect(true);
                            packageId = AESUtils.getDecrypt(p.getId());
                        }
                        // Added after the first item's flag is set, so that item is drawn as
                        // selected.
                        mList.addAll(productPackage.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), productPackage.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                cancelDialog();
            }

            @Override
            public void onFailure(Call<ProductPackage> call, Throwable t) {
                if (t instanceof java.net.SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_LONG).show();
                }
                cancelDialog();
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_next:
                // With no package the user is asked to pick one; with neither order_id nor id it
                // is a new rental and goes to the address form; otherwise it is a renewal.
                if (!StringUtils.isEmpty(packageId)) {
                    if (StringUtils.isEmpty(order_id) && StringUtils.isEmpty(id)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("model_id", model_id);
                        bundle.putString("way", "3");
                        bundle.putString("packageId", packageId);
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.SHIPPING_ADDRESS, bundle);
                    } else {
                        packageRenewal();
                    }
                } else {
                    Toast.makeText(getContext(), "请选择套餐", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void packageRenewal() {
        showDialog();
        // The saved account is read on each renewal and its user id is sent with the request.
        ProductUser productUser = AccountUtils.loadAccount(getContext());
        // The record renewed is id when present and order_id otherwise, matching type "2" or "1".
        ProductApi.getInstance().packageRenewal(type, StringUtils.isEmpty(id)?order_id:id, productUser.getData().getId(), packageId).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = response.body();
                    // On code 1 the PAY page gets isRenewal set to true and no deposit, unlike the
                    // bundle built for a new order.
                    if (jsonObject.getInteger("code") == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", AESUtils.getDecrypt(jsonObject.getJSONObject("data").getString("id")));
                        bundle.putBoolean("isRenewal", true);
                        bundle.putString("unitPrice", AESUtils.getDecrypt(jsonObject.getJSONObject("data").getString("unitPrice")));
                        bundle.putString("price", AESUtils.getDecrypt(jsonObject.getJSONObject("data").getString("price")));
                        bundle.putString("way", AESUtils.getDecrypt(jsonObject.getJSONObject("data").getString("way")));
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.PAY, bundle);
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }

                }
                // The dialog is dismissed after any HTTP response, whether it succeeded or not.
                cancelDialog();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Only a timeout shows a toast; any other failure just closes the dialog.
                if (t instanceof java.net.SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }
                cancelDialog();
            }
        });
    }

    /**
     * Closes the hosting activity when any PaySuccess is posted, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(PaySuccess event) {
        getActivity().finish();
    }

}
