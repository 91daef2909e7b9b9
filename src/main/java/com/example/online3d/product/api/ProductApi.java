/*
 * Declares the mall backend's REST endpoints as one Retrofit interface and exposes a single lazily
 * built proxy for them. The endpoints cover banners, user registration, product list and detail,
 * rental packages, orders, renewal, payment signing, deposits and refunds. Callers take the proxy
 * from getInstance and execute or enqueue the Call objects it returns. Form-encoded POSTs carry
 * their arguments as fields, GETs carry them as query parameters, and Gson converts each response
 * body into the declared result type.
 */
package com.example.online3d.product.api;

import com.alibaba.fastjson.JSONObject;
import com.example.online3d.httpapi.OkHttpUtils;
import com.example.online3d.product.bean.DepositList;
import com.example.online3d.product.bean.OrderDetail;
import com.example.online3d.product.bean.OrderList;
import com.example.online3d.product.bean.ProductBannerList;
import com.example.online3d.product.bean.ProductDetail;
import com.example.online3d.product.bean.ProductList;
import com.example.online3d.product.bean.ProductPackage;
import com.example.online3d.product.bean.ProductUser;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ProductApi {
    /**
     * Read once, when the class initialises, from the mall.url system property, falling back to
     * the literal. Retrofit rejects a base URL that does not end in "/", and the relative endpoint
     * paths are appended after it, so any override must keep the trailing slash.
     */
    private static final String baseUrl = System.getProperty("mall.url", "http://203.0.113.20:8888/");

    /**
     * Java parameter names do not always match the names sent on the wire. createOrder sends its
     * type argument as "way", getOrderList sends userId as "id", and packageRenewal sends orderId
     * as "id" and its id argument as "packageId". Retrofit leaves out a query or field whose value
     * is null rather than sending it empty.
     */
    public interface IRetrofitServer {

        /**
         * Banner type goes out as the "type" query parameter. A null type means the request
         * carries no type at all.
         */
        @GET("api/banner/banners")
        Call<ProductBannerList> getProductBanner(@Query("type")String type);

        /**
         * 注册用户
         * @param id 三方唯一ID
         * @param tel 手机号码
         */
        @FormUrlEncoded
        @POST("api/user/auth")
        Call<ProductUser> registerUser(
                @Field("id") String id,
                @Field("tel") String tel
        );

        /**
         * 商品列表
         * @param type 设备类型
         * @param page 页码
         * @param pageSize 每页返回的数量
         */
        @GET("api/device/products")
        Call<ProductList> getProductList(
                @Query("type") String type,
                @Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * 商品详情
         * @param id 商品id
         */
        @GET("api/device/product/detail")
        Call<ProductDetail> getProductDetail(
                @Query("id") String id
        );

        /**
         * 商品租借套餐
         * @param type 设备类型
         * @param id productId
         */
        @GET("api/device/product/packages")
        Call<ProductPackage> getPackage(
                @Query("type") String type,
                @Query("id") String id);

        /**
         * 获取用户所有租借订单
         * @param userId
         * @param page 页码
         * @param pageSize  每页返回的数量
         */
        @GET("api/order/orders")
        Call<OrderList> getOrderList(
                @Query("id") String userId,
                @Query("type") String type,
                @Query("page") int page,
                @Query("pagesize") int pageSize);



        /**
         * 获取订单详情
         * @param orderId 订单ID
         */
        @GET("api/order/detail")
        Call<OrderDetail> getOrderDetail(
                @Query("id") String orderId
        );


        /**
         * 下单
         * @param type
         * @param mouth
         * @param packageId
         * @param name
         * @param tel
         * @param province
         * @param city
         * @param area
         * @param address
         */
        @FormUrlEncoded
        @POST("api/order/create")
        Call<JSONObject> createOrder(
                @Field("id") String productId,
                @Field("userId") String userId,
                @Field("way") String type,
                @Field("mouth") String mouth,
                @Field("packageId") String packageId,
                @Field("name") String name,
                @Field("tel") String tel,
                @Field("province") String province,
                @Field("city") String city,
                @Field("area") String area,
                @Field("address") String address
        );

        /**
         * 租金续费
         * @param type 设备类型
         * @param orderId 订单ID
         * @param id packageId
         */
        @FormUrlEncoded
        @POST("api/order/renew")
        Call<JSONObject> packageRenewal(
                @Field("type") String type,
                @Field("id") String orderId,
                @Field("userId") String userId,
                @Field("packageId") String id);


        /**
         * 支付宝签名信息
         *
         * @param orderId 订单ID
         */
        @GET("api/order/pay")
        Call<JSONObject> getAlipayInfo(
                @Query("id") String orderId,
                @Query("userId") String userId);
        /**
         * 商品押金列表
         * @param userId 用户id
         * @param page 页码
         * @param pageSize 每页返回的数量
         */
        @GET("api/order/deposits")
        Call<DepositList> getDeposit(
                @Query("id") String userId,
                @Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * 退押金申请
         * @param orderId 商品id
         */
        @FormUrlEncoded
        @POST("api/order/refunds/apply")
        Call<JSONObject> refundDeposit(
                @Field("id") String orderId,
                @Field("userId") String userId
        );

    }


    /**
     * Built together with iServer on first use and then reused for the life of the process. A
     * non-null value here also serves as the flag that initialisation has happened.
     */
    private static Retrofit retrofit = null;
    private static IRetrofitServer iServer;

    /**
     * Double-checked lazy initialisation. The outer check skips the lock once everything is built.
     * The inner check stops a thread that waited on the lock from building a second client after
     * another thread finished.
     */
    public static IRetrofitServer getInstance() {
        if (retrofit == null) {
            synchronized (ProductApi.class) {
                if (retrofit == null) {
                    // Unlike the crash-log client, this OkHttp client adds
                    // CommonParamsInterceptor. Every endpoint in this interface therefore passes
                    // through that interceptor before it is sent.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(OkHttpUtils.newInstance().addInterceptor(new CommonParamsInterceptor()).build())
                            .build();
                    // Each method called on this proxy yields a new Call, so a Call should be
                    // executed only once.
                    iServer = retrofit.create(IRetrofitServer.class);
                }
            }
        }

        return iServer;
    }
}
