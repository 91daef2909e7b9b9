/*
 * Shows one product model's details and image banner, and routes the user to buying or to package
 * pricing. initData takes model_id from the arguments. loadDate fetches the detail, passes each
 * field through AESUtils.getDecrypt into the views, stores stock and fills bannerImgPath. onClick
 * gates the buy and lease actions on login state and stock. The fragment registers with
 * EventManager in initView, and a PaySuccess event finishes its activity.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.online3d.R;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.ProductDetail;
import com.example.online3d.product.bean.eventbean.PaySuccess;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.LogUtil;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.BannerImageHolderView;
import com.example.online3d.widget.ToastUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsFragment extends BaseFragment {
    @BindView(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @BindView(R.id.tv_unit_price)
    TextView mTvUnitPrice;
    @BindView(R.id.tv_lent_price)
    TextView mTvLentPrice;
    @BindView(R.id.tv_model)
    TextView mTvModel;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_nozzles_number)
    TextView mTvNozzlesNumber;
    @BindView(R.id.tv_precision)
    TextView mTvPrecision;
    @BindView(R.id.tv_nozzles_diameter)
    TextView mTvNozzlesDiameter;
    @BindView(R.id.tv_hotbed)
    TextView mTvHotbed;
    @BindView(R.id.tv_print_speed)
    TextView mTvPrintSpeed;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_device_describe)
    TextView mTvDeviceDescribe;

    /**
     * Filled from the comma-separated image field in loadDate and handed to the banner in
     * setBanner.
     */
    private ArrayList<String> bannerImgPath = new ArrayList<>();
    private String model_id;
    /**
     * Stays 0 until the detail reply arrives, so taps on buy or lease before then show the
     * out-of-stock toast.
     */
    private int stock = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_details;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Registration is what lets messageEvent receive the PaySuccess posted by the payment
        // screen.
        EventManager.register(this);
    }

    @Override
    public void initData() {
        if (args != null) {
            model_id = args.getString("model_id");
        }
        loadDate();

    }


    private void loadDate() {
        showDialog();
        ProductApi.getInstance().getProductDetail(model_id).enqueue(new Callback<ProductDetail>() {
            @Override
            public void onResponse(Call<ProductDetail> call, Response<ProductDetail> response) {
                if (response.isSuccessful()) {
                    ProductDetail productDetail = response.body();
                    if (productDetail.isSuccess()) {
                        String unitPrice = AESUtils.getDecrypt(productDetail.getData().getUnitPrice());
                        // The unpriced marker text is shown as it is; any other value gets a
                        // currency prefix, e.g. "199" shows as "￥ 199". The package price below
                        // follows the same rule.
                        mTvUnitPrice.setText("未定价".equals(unitPrice) ? unitPrice : ("￥ " + unitPrice));
                        String lentPrice = AESUtils.getDecrypt(productDetail.getData().getPackagePrice());
                        mTvLentPrice.setText("未定价".equals(lentPrice) ? lentPrice : ("￥ " + lentPrice));
                        mTvModel.setText(AESUtils.getDecrypt(productDetail.getData().getModel()));
                        mTvType.setText(AESUtils.getDecrypt(productDetail.getData().getType()));
                        mTvNozzlesNumber.setText(AESUtils.getDecrypt(productDetail.getData().getNozzleTotal()));
                        mTvPrecision.setText(AESUtils.getDecrypt(productDetail.getData().getPrecision()));
                        mTvNozzlesDiameter.setText(AESUtils.getDecrypt(productDetail.getData().getNozzleSize()));
                        // A decoded "0" shows as "none"; any other value, null included, shows as
                        // "yes".
                        mTvHotbed.setText("0".equals(AESUtils.getDecrypt(productDetail.getData().getHotbed())) ? "无" : "有");
                        mTvPrintSpeed.setText(AESUtils.getDecrypt(productDetail.getData().getPrintSpeed()));
                        mTvSize.setText(AESUtils.getDecrypt(productDetail.getData().getSize()));
                        // Parsed with Integer.valueOf, so the decoded stock must be plain decimal
                        // digits.
                        stock =  Integer.valueOf(AESUtils.getDecrypt(productDetail.getData().getStock()));
                        LogUtil.i("库存：" + stock);
                        // E.g. "a.jpg,b.jpg" splits into two paths, giving a two-page banner that
                        // auto-turns; a single path gives one fixed page.
                        String[] imgs = AESUtils.getDecrypt(productDetail.getData().getImage()).split(",");
                        for (int i = 0; i < imgs.length; i++) {
                            bannerImgPath.add(i, imgs[i]);
                        }
                        setBanner();
                        mTvDeviceDescribe.setText(AESUtils.getDecrypt(productDetail.getData().getDesc()));

                    } else {
                        Toast.makeText(getContext(), productDetail.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                cancelDialog();
            }

            @Override
            public void onFailure(Call<ProductDetail> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }
                cancelDialog();
            }
        });

    }

    private void setBanner() {
        mConvenientBanner.setPages(() -> new BannerImageHolderView(), bannerImgPath);
        mConvenientBanner.setPointViewVisible(true);
        mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        // Auto-turning every 2500 ms starts only with two or more images, since a single page has
        // nothing to turn to.
        if(bannerImgPath.size()>1){
            mConvenientBanner.startTurning(2500);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_pay, R.id.iv_customer_service, R.id.tv_more, R.id.tv_lease_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_pay:
                // Buying needs both a login and positive stock; it opens SHIPPING_ADDRESS with
                // model_id and way "1".
                if (AccountUtils.isLogin(getContext())) {
                    if (stock > 0) {
                        Bundle addBundle = new Bundle();
                        addBundle.putString("model_id",model_id);
                        addBundle.putString("way","1");
                        UIHelper.showSimpleBack(getContext(),SimpleBackPage.SHIPPING_ADDRESS,addBundle);
                    } else {
                        ToastUtil.showToast("库存不足");
                    }
                } else {
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                }
                break;
            // tv_more and tv_lease_service share one branch, opening TARIFF_PACKAGE for this model
            // under the same login and stock checks.
            case R.id.tv_more:
            case R.id.tv_lease_service:
                if (AccountUtils.isLogin(getContext())) {
                    if (stock > 0) {
                        UIHelper.showSimpleBack(getContext(), SimpleBackPage.TARIFF_PACKAGE,getBundle("model_id",model_id));
                    } else {
                        ToastUtil.showToast("库存不足");
                    }
                } else {
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_customer_service:
                UIHelper.showSimpleBack(getContext(), SimpleBackPage.CUSTOMER_SERVICE);
                break;
            default:
                break;
        }
    }




    /**
     * MAIN delivery matters because PayFragment posts PaySuccess from its payment worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(PaySuccess messageEvent) {
        getActivity().finish();
    }


}
