/*
 * Pages through the saved user's orders of one type and binds each order to an order row. onCreate
 * reads the type from the arguments and loads the account. sendRequestData asks ProductApi for
 * page mCurrentPage of PAGE_SIZE orders for that user id and type. It hands the rows to the base
 * class and stops paging once the reported page reaches the total. Every order field passes
 * through AESUtils.getDecrypt before it is shown or compared. onCreate passes false to
 * isOpenCache, yet each accepted reply still goes to executeSaveCacheTask under a key that
 * includes the type.
 */
package com.example.online3d.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.ViewHolder;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.bean.BaseRecyclerFragment;
import com.example.online3d.product.bean.ListEntity;
import com.example.online3d.product.bean.Order;
import com.example.online3d.product.bean.OrderList;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.utils.AESUtils;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.ImageLoadUtils;
import com.example.online3d.utils.UIHelper;
import com.example.online3d.widget.ToastUtil;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListFragment extends BaseRecyclerFragment<Order> {

    /**
     * Stays "1" only when args is null; if args exist without a "type" key, Bundle.getString gives
     * null and the cache key becomes "orderlist_null".
     */
    private String type="1";//订单类型
    private static final String CACHE_KEY_PREFIX = "orderlist_";
    private ProductUser user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (args != null) {
            type = args.getString("type");
        }
        // Loaded once here; sendRequestData reads user.getData().getId(), so an account must
        // already be saved before the first page is requested.
        user = AccountUtils.loadAccount(getContext());
        isOpenCache(false);
    }

    /**
     * Rows do nothing on click; only the tv_logistic text inside a row opens a detail page.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    protected void sendRequestData() {
        ProductApi.getInstance().getOrderList(user.getData().getId(), type, mCurrentPage, PAGE_SIZE).enqueue(new Callback<OrderList>() {
            @Override
            public void onResponse(Call<OrderList> call, final Response<OrderList> response) {
                if (response.isSuccessful()) {
                    // Rows are added only when all three checks pass: a 2xx status, a non-null
                    // body and isSuccess().
                    if(response.body()!=null){
                        if(response.body().isSuccess()){
                            executeSaveCacheTask(response.body());
                            executeOnLoadDataSuccess(response.body().getList());

                            // With getPage() 3 and getTotal() 3 the next-page state is switched
                            // off; with 2 of 3 it is left as the base class had it.
                            if(response.body().getData().getPage()>= response.body().getData().getTotal()){
                                setNextPageState(false);
                            }
                        }else{
                            // A refused reply shows the server's msg and adds no rows.
                            Toast.makeText(getContext(),response.body().getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Every reply ends the load, an error status or a refused one too.
                executeOnLoadFinish();
            }

            @Override
            public void onFailure(Call<OrderList> call, Throwable t) {
                // Only a timeout gets a toast; any other failure just ends the load.
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showToast("连接超时");
                }
                executeOnLoadFinish();
            }
        });
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Each type gets its own key, e.g. type "2" gives "orderlist_2", so cached pages of
        // different types never mix.
        return CACHE_KEY_PREFIX + type;
    }

    @Override
    protected CommonAdapter<Order> getListAdapter() {
        // Binds rows from the base class's list into R.layout.item_order views; convert runs for
        // every row shown, including recycled ones.
        return new CommonAdapter<Order>(getContext(), R.layout.item_order, list) {
            @Override
            public void convert(ViewHolder holder, final Order order) {

                boolean isPackage  ;
                // A decoded way of "1" marks a purchase (red badge, zero deposit and price). Any
                // other value, null included, is treated as a package (blue badge, real deposit
                // and unit price).
                if("1".equals(AESUtils.getDecrypt(order.getWay()))){
                    isPackage = false;
                }else{
                    isPackage = true;
                }
                //订单编号
                TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
                mTvOrderNo.setText(AESUtils.getDecrypt(order.getNo()));
                //订单状态
                TextView mTvOrderState = holder.getView(R.id.tv_order_state);
                // Decoded status "0", "1" and "2" map to unpaid, awaiting shipment and shipped.
                // Anything else, including null, shows the fallback text.
                if("0".equals(AESUtils.getDecrypt(order.getStats()))){
                    mTvOrderState.setText(" 未支付");
                }else if("1".equals(AESUtils.getDecrypt(order.getStats()))){
                    mTvOrderState.setText("待发货");
                }else if("2".equals(AESUtils.getDecrypt(order.getStats()))){
                    mTvOrderState.setText("已发货");
                }else{
                    mTvOrderState.setText("异常");
                }

                //图片
                ImageView mIvProductImg = holder.getView(R.id.iv_product_img);
                ImageLoadUtils.loadImageView(getContext(), AESUtils.getDecrypt(order.getImage()), mIvProductImg);

                //产品名称
                TextView mTvProductName = holder.getView(R.id.tv_product_name);
                mTvProductName.setText(AESUtils.getDecrypt(order.getModel()));

                //支付方式
                TextView mTvPayWay = holder.getView(R.id.tv_pay_way);
                mTvPayWay.setText(isPackage?"套餐":"购买");
                if (isPackage) {
                    mTvPayWay.setBackgroundResource(R.drawable.btn_bg_blue_round_normal);
                } else {
                    mTvPayWay.setBackgroundResource(R.drawable.btn_bg_red_round_normal);
                }

                //设备类型
                TextView mTvProductType = holder.getView(R.id.tv_product_type);
                mTvProductType.setText(AESUtils.getDecrypt(order.getType()));

                //若套餐显示 押金，单价
                LinearLayout view = holder.getView(R.id.ll_deposit);
                TextView mTvDeposit = holder.getView(R.id.tv_deposit);
                TextView mTvPrice = holder.getView(R.id.tv_price);
                // The deposit row stays visible for both kinds; purchase rows show "0" in both
                // fields instead of a value.
                if (isPackage) {
                    mTvDeposit.setText(AESUtils.getDecrypt(order.getDeposit()));
                    mTvPrice.setText(AESUtils.getDecrypt(order.getUnitPrice()));
                } else {
                    mTvDeposit.setText("0");
                    mTvPrice.setText("0");
                }

                //订单创建时间
                TextView mTvOrderTiem = holder.getView(R.id.tv_order_time);
                // The stored time is read as "yyyy-MM-dd HH:mm:ss" and shown as "yy-MM-dd",
                // dropping the clock part. If parsing fails, only the trace is printed and the
                // time view keeps whatever text it already had.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(AESUtils.getDecrypt(order.getTime()));
                    SimpleDateFormat sdf1= new SimpleDateFormat("yy-MM-dd");
                    mTvOrderTiem.setText( sdf1.format(date) );

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //价格
                TextView mTvTotalPrice = holder.getView(R.id.tv_total_price);
                mTvTotalPrice.setText(AESUtils.getDecrypt(order.getPrice()));

                //订单详情
                TextView mTvLogistic =  holder.getView(R.id.tv_logistic);
                // The lambda captures this row's order, so each click opens ORDER_DETAILS with
                // that order's decoded id.
                mTvLogistic.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", AESUtils.getDecrypt( order.getId()));
                    UIHelper.showSimpleBack(getContext(), SimpleBackPage.ORDER_DETAILS, bundle);
                });



            }
        };
    }

    @Override
    protected ListEntity<Order> readList(Serializable seri) {
        // Whatever Serializable the base class hands back must be an OrderList, or this cast
        // throws ClassCastException.
        return ((OrderList) seri);
    }

}
