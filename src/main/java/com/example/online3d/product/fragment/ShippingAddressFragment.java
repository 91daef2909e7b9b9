/*
 * Collects a recipient's name, phone, region and street address, submits them with the product and
 * package chosen earlier to create an order, and then opens the payment page with the figures the
 * server returns. initData reads model_id, way and packageId from the arguments and loads the
 * saved account, whose user id is sent with the order. The region text view holds
 * "province-city-district" joined by hyphens: initData and selectAddress write it in that form and
 * createOrder splits it back into three parts. The fragment registers on the event bus in initView
 * and closes its activity when a PaySuccess event arrives, so the screen goes away once payment
 * succeeds.
 */
package com.example.online3d.product.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.bean.eventbean.PaySuccess;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingAddressFragment extends BaseFragment {


    @BindView(R.id.tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.tv_region)
    TextView mTvRegion;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.ed_name)
    EditText mEtName;
    @BindView(R.id.et_detail_address)
    EditText mEtDetailAddress;
    /**
     * Loaded in initData; createOrder reads its user id, so initData has to have run before the
     * next button is pressed.
     */
    private ProductUser productUser;
    private String model_id;
    /**
     * Order mode passed in by the caller; TariffPackageFragment sends "3" together with the chosen
     * packageId.
     */
    private String way;
    private String packageId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipping_address;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        EventManager.register(this);
    }

    @Override
    public void initData() {
        if (args != null) {
            model_id = args.getString("model_id");
            way = args.getString("way");
            packageId = args.getString("packageId");
        }
        productUser = AccountUtils.loadAccount(getContext());
        mTvHeadTitle.setText("填写地址");
        // This default matches the picker's preselected region, so an order placed without opening
        // the picker sends these three parts.
        mTvRegion.setText("浙江省-杭州市-西湖区");
    }

    @OnClick({R.id.rl_back, R.id.tv_region, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_region:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The picker opens only while the input method manager reports it is active, and
                // the keyboard is hidden first so it does not cover the picker.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    selectAddress();
                }
                break;
            case R.id.tv_next:
                createOrder();
                break;
        }
    }

    private void createOrder() {
        showDialog();
        // Relies on the hyphen format written in initData and onSelected; e.g. "A-B-C" gives A, B
        // and C as province, city and district.
        String [] regionArray = mTvRegion.getText().toString().split("-");
        // Arguments go in this order: product, user id, way, a fixed "0", package, name, phone,
        // the three region parts, then the street address.
        ProductApi.getInstance().createOrder(model_id, productUser.getData().getId(), way, "0", packageId, mEtName.getText().toString(), mEtPhone.getText().toString(), regionArray[0], regionArray[1], regionArray[2], mEtDetailAddress.getText().toString()).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = response.body();
                    // A code of 1 means the order was created; any other code shows the server's
                    // msg.
                    if(jsonObject.getInteger("code") == 1) {
                        LogUtil.i(jsonObject.toJSONString());
                        JSONObject item = jsonObject.getJSONObject("data");
                        Bundle bundle = new Bundle();
                        // Each field of data comes encrypted and is decrypted before it goes into
                        // the bundle for the PAY page.
                        bundle.putString("order_id", AESUtils.getDecrypt(item.getString("id")));
                        bundle.putString("way", AESUtils.getDecrypt(item.getString("way")));
                        bundle.putString("unitPrice", AESUtils.getDecrypt(item.getString("unitPrice")));
                        bundle.putString("price", AESUtils.getDecrypt(item.getString("price")));
                        bundle.putString("deposit", AESUtils.getDecrypt(item.getString("deposit")));
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.PAY, bundle);
                    }else{
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }

                }
                // The dialog is dismissed after any HTTP response, whether it succeeded or not.
                cancelDialog();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Timeouts are the only failures that show a toast; others just close the dialog.
                cancelDialog();
                if (t instanceof java.net.SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }

            }
        });
    }

    private void selectAddress() {
        // The picker preselects the same province, city and district as the default region text.
        CityPicker cityPicker = new CityPicker.Builder(getContext()).textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("浙江省")
                .city("杭州市")
                .district("西湖区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Only the first three values are shown; each is trimmed and joined with hyphens
                // into the format createOrder splits.
                String province = citySelected[0];
                String city = citySelected[1];
                String district = citySelected[2];
                String code = citySelected[3];

                mTvRegion.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
            }
        });

    }


    /**
     * Runs on the main thread, so the hosting activity can be finished directly when any
     * PaySuccess is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(PaySuccess event) {
        getActivity().finish();
    }

}
