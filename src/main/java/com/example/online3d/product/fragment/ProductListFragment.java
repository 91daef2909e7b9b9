/*
 * Shows a paged list of products of one category, fetched from ProductApi and drawn into
 * item_product rows. sendRequestData asks for page mCurrentPage of size PAGE_SIZE and reports back
 * through the base class's execute* methods, which save the cache, add rows and end the loading
 * state. The category string read from the arguments is used both in the request and in the cache
 * key, so each category is cached separately. Product fields arrive encrypted and are decrypted
 * with AESUtils when a row is bound and when an item's id is handed to the detail page.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.ViewHolder;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.BaseRecyclerFragment;
import com.example.online3d.product.bean.ListEntity;
import com.example.online3d.product.bean.Product;
import com.example.online3d.product.bean.ProductList;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;

import java.io.Serializable;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends BaseRecyclerFragment<Product> {


    /**
     * Joined with type in getCacheKeyPrefix, so category "1" is cached under "productlist_1".
     */
    private static final String CACHE_KEY_PREFIX = "productlist_";
    /**
     * Category sent with every list request; it stays "1" when the fragment has no arguments.
     */
    private String type = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (args != null) {
            // If arguments exist but carry no "type" key, Bundle.getString returns null and that
            // null replaces the default.
            type = args.getString("type");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setLayoutBackground(R.color.white);
    }


    @Override
    public void onItemClick(View view, int position) {
        Bundle args = new Bundle();
        // The list holds encrypted ids, so the id is decrypted before it is passed on as model_id;
        // position indexes the same list the adapter binds from.
        args.putSerializable("model_id", AESUtils.getDecrypt(list.get(position).getId()));
        UIHelper.showSimpleBack(getContext(), SimpleBackPage.PRODUCT_DETAILS, args);
    }

    @Override
    protected void sendRequestData() {
        ProductApi.getInstance().getProductList(type, mCurrentPage, PAGE_SIZE).enqueue(new Callback<ProductList>() {
            @Override
            public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                // Only a successful HTTP response with a body is parsed; any other response skips
                // to executeOnLoadFinish with no message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // The whole ProductList is cached before its rows are added, which is the
                        // object readList later casts back.
                        executeSaveCacheTask(response.body());
                        executeOnLoadDataSuccess(response.body().getList());
                        // Paging stops once the server's page reaches its total, e.g. page 3 of
                        // total 3 turns off the next page; otherwise the next-page state is left
                        // as it was.
                        if (response.body().getData().getPage() >= response.body().getData().getTotal()) {
                            setNextPageState(false);
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMsg());
                    }
                }

                // Reached on every response path, so the loading state ends even for errors and
                // empty bodies.
                executeOnLoadFinish();
            }

            @Override
            public void onFailure(Call<ProductList> call, Throwable t) {
                // Only a timeout shows a toast; any other failure just ends loading.
                if (t instanceof java.net.SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }
                executeOnLoadFinish();
            }
        });
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + type;
    }

    @Override
    protected CommonAdapter<Product> getListAdapter() {
        return new CommonAdapter<Product>(getContext(), R.layout.item_product, list) {
            @Override
            public void convert(ViewHolder holder, Product product) {
                ImageView mImageView = holder.getView(R.id.proudct_image);
                // After decryption the image field is a comma-separated list and only the first
                // entry is loaded, e.g. "a.jpg,b.jpg" shows a.jpg.
                String[] imgs = AESUtils.getDecrypt(product.getImage()).split(",");
                if(imgs.length>0) {
                    ImageLoadUtils.loadImageView(getActivity(), imgs[0], mImageView);
                }
                TextView mTvProductName = holder.getView(R.id.tv_product_name);
                mTvProductName.setText(AESUtils.getDecrypt(product.getModel()));
                TextView mTvProductType = holder.getView(R.id.tv_product_type);
                mTvProductType.setText(AESUtils.getDecrypt(product.getType()));
                TextView mTvPrecision = holder.getView(R.id.tv_precision);
                mTvPrecision.setText(AESUtils.getDecrypt(product.getPrecision()));
                TextView mTvHotbed = holder.getView(R.id.tv_hotbed);
                // A decrypted hotbed value of "0" shows the "none" text; any other value shows the
                // "has one" text.
                mTvHotbed.setText("0".equals(AESUtils.getDecrypt(product.getHotbed())) ? "无" : "有");
                TextView mTvSize = holder.getView(R.id.tv_size);
                mTvSize.setText(AESUtils.getDecrypt(product.getSize()));
                TextView mTvPayMoney = holder.getView(R.id.tv_pay_money);
                String payMoney =  AESUtils.getDecrypt(product.getUnitPrice());
                // A " ￥" suffix is added unless the decrypted value is the literal unpriced
                // marker, e.g. "199" becomes "199 ￥".
                if(!"未定价".equals(payMoney)){
                    payMoney = payMoney + " ￥";
                }
                mTvPayMoney.setText(payMoney);
                TextView mTvRental = holder.getView(R.id.tv_rental);
                String rental = AESUtils.getDecrypt(product.getPackagePrice());
                // Same rule as the unit price: rental values gain the currency suffix unless they
                // are the unpriced marker.
                if(!"未定价".equals(rental)){
                    rental = rental + " ￥";
                }
                mTvRental.setText(rental);
                TextView mTvDeviceDescribe = holder.getView(R.id.tv_device_describe);
                mTvDeviceDescribe.setText(AESUtils.getDecrypt(product.getDesc()));
            }
        };
    }

    @Override
    protected ListEntity<Product> readList(Serializable seri) {
        // The cached object is expected to be the ProductList saved in sendRequestData; any other
        // stored type makes this cast throw ClassCastException.
        return (ProductList) seri;
    }

}
