/*
 * Builds one lazily created Retrofit client and hands out a generated implementation of the nested
 * endpoint interface. The base URL is read from the "school.url" system property, with a built-in
 * default. Callers get the interface from getInstance, then call an endpoint method to get a Call,
 * which they execute or enqueue themselves. The Gson converter factory turns response bodies into
 * the declared return types. Legacy "mapi_v2" routes mostly take a "token" header, while "api"
 * routes mostly take an "X-Auth-Token" header and often ask for the v2 JSON media type.
 */
package com.example.online3d.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.example.online3d.bean.AnnouncementsBean;
import com.example.online3d.bean.ArticlesBean;
import com.example.online3d.bean.ChangeUserInfoBean;
import com.example.online3d.bean.CouponsBean;
import com.example.online3d.bean.CourseAboutBean;
import com.example.online3d.bean.CourseCommentBean;
import com.example.online3d.bean.CourseDetailBean;
import com.example.online3d.bean.CourseDirectoryBean;
import com.example.online3d.bean.CourseTeacherBean;
import com.example.online3d.bean.CourseTypeListBean;
import com.example.online3d.bean.FuwuhaoBean;
import com.example.online3d.bean.GetPayOrderBean;
import com.example.online3d.bean.GetStudyCourseBean;
import com.example.online3d.bean.HomeBannerBean;
import com.example.online3d.bean.HomeCourseBean;
import com.example.online3d.bean.HuaTiListBean;
import com.example.online3d.bean.HuiFuListBean;
import com.example.online3d.bean.HuiYuanCreateOrder;
import com.example.online3d.bean.HuiYuanOrderInfo;
import com.example.online3d.bean.HuiYuanStatus;
import com.example.online3d.bean.JoinCreateOrderBean;
import com.example.online3d.bean.MediaUri;
import com.example.online3d.bean.MyCollectCourses;
import com.example.online3d.bean.OrderBean;
import com.example.online3d.bean.OrderPayBean;
import com.example.online3d.bean.OrderYouHuiBean;
import com.example.online3d.bean.ParentBean;
import com.example.online3d.bean.PingJia;
import com.example.online3d.bean.ReplyListBean;
import com.example.online3d.bean.SearchCourseBean;
import com.example.online3d.bean.TopicDetail;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.bean.WenTiBean;
import com.example.online3d.bean.WendaListBean;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Static holder only: the Retrofit instance and the proxy built from it are shared across the
 * whole process once getInstance has run.
 */
public class HttpRequest {

    /**
     * 生成Retrofit
     */
    private static Retrofit retrofit = null;
    /**
     * Read once when the class loads, so changing the property later has no effect. Retrofit's
     * builder rejects a base URL whose path does not end in "/", so a property value without a
     * trailing slash makes the first getInstance call throw.
     */
    private static final String baseUrl = System.getProperty("school.url", "https://www.school.example/");

    /**
     * 生成请求服务
     */
    private static IRetrofitServer iServer;

    /**
     * Double-checked locking: only the first caller that finds retrofit null builds the client
     * inside the class lock, and the inner check stops a second waiting thread from building it
     * again. Later calls skip the lock and return the cached proxy.
     */
    public static IRetrofitServer getInstance() {
        //double check 保证线程安全
        if (retrofit == null) {
            synchronized (HttpRequest.class) {
                if (retrofit == null) {
                    //初始化Retrofit
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(OkHttpUtils.newInstance().build())
                            .build();
                    // The proxy is created once and reused; each endpoint call on it produces a
                    // fresh Call, so a Call cannot be shared between two requests.
                    iServer = retrofit.create(IRetrofitServer.class);
                }
            }
        }
        // Set together with retrofit inside the lock, so it is non-null once retrofit has been
        // assigned by this method.
        return iServer;
    }

    /**
     * 请求service
     */
    public interface IRetrofitServer {


        @GET("mapi_v2/School/getSchoolBanner")
        Call<List<HomeBannerBean>> getSchoolBanner();


        @GET("api/categories/course")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<List<CourseTypeListBean>> getCourseListType();

        /**
         * The page size is fixed at 10 in the annotation, and Retrofit appends offset and title
         * after the fixed query. A null offset or title is left out of the URL, and a null token
         * drops the header.
         */
        @GET("api/course_sets?limit=10")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<SearchCourseBean> searchCourseListType(@Header("token") String userToken, @Query("offset") String offset, @Query("title") String title);

        /**
         * Sort and type are fixed in the path; only the category and offset vary, giving pages of
         * 10. For example, offset "20" asks for the third page.
         */
        @GET("api/course_sets?limit=10&sort=-studentNum&type=normal")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<SearchCourseBean> getTypeCourseList(@Query("categoryId") String categoryId, @Query("offset") String offset);


        @GET("api/app/channels")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<List<HomeCourseBean>> getHomeCourse();


        /**
         * The id is URL-encoded into the path. This route authenticates with X-Auth-Token, unlike
         * getCourseDetail below, which uses the "token" header.
         */
        @GET("api/courses/{id}/items")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<List<CourseDirectoryBean>> coursesDirectory(@Path("id") String id, @Header("X-Auth-Token") String userToken, @Query("onlyPublished") String onlyPublished);

        @FormUrlEncoded
        @POST("mapi_v2/Course/getCourse")
        Call<CourseDetailBean> getCourseDetail(@Header("token") String userToken, @Field("courseId") String courseId);


        @GET("api/course_sets/{id}")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<CourseAboutBean> courseAbout(@Path("id") String courseSetId);

        /**
         * Reviews are paged 10 at a time by offset, keyed by the course set id rather than the
         * course id.
         */
        @GET("api/course_sets/{id}/reviews?limit=10")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<CourseCommentBean> getComment(@Path("id") String courseSetId, @Query("offset") String offset);


        @FormUrlEncoded
        @POST("mapi_v2/School/sendSuggestion")
        Call<ParentBean> feedBack(@Header("token") String userToken, @Field("info") String info, @Field("type") String type, @Field("contact") String contact);


        @FormUrlEncoded
        @POST("mapi_v2/User/regist")
        Call<ParentBean> getRegist(@Field("password") String password, @Field("username") String username, @Field("phone") String phone, @Field("smsCode") String smsCode);

        @FormUrlEncoded
        @POST("mapi_v2/User/smsSend")
        Call<ParentBean> getPhoneCode(@Header("Accept") String accept, @Field("phoneNumber") String phoneNumber);


        @FormUrlEncoded
        @POST("mapi_v2/User/getUserInfo")
        Call<UserInfoBean> getUserInfo(@Field("userId") String userId);


        //学习课程列表
        @GET("api/me/courses?offset=0&limit=1000")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<GetStudyCourseBean> getStudyCourse(@Header("X-Auth-Token") String userToken);

        //课程介绍提交订单
        @FormUrlEncoded
        @POST("api/courses/{courseId}/members")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<JoinCreateOrderBean> createOrder(@Header("X-Auth-Token") String userToken, @Path("courseId") String courseId, @Field("targetId") String targetId);


        /**
         * Unlike most "api" routes here, no v2 Accept header is set. The hls_encryption value goes
         * into the query string as given.
         */
        @GET("api/lessons/{id}")
        Call<MediaUri> getMediaUri(@Path("id") String id, @Header("X-Auth-Token") String userToken, @Query("hls_encryption") String hlsEncryption);

        /**
         * The course id is fixed in the annotation, so the method takes no arguments.
         */
        @GET("mapi_v2/User/getCourseTeachers?courseId=10")
        Call<List<CourseTeacherBean>> getCourseTeachers();


        @FormUrlEncoded
        @POST("mapi_v2/Order/getPayOrder")
        Call<GetPayOrderBean> getPayOrder(@Header("token") String userToken, @Field("targetId") String targetId, @Field("targetType") String targetType);

        /**
         * Both overloads post to the same route. This one sends no fileId field at all.
         */
        @FormUrlEncoded
        @POST("mapi_v2/User/updateUserProfile")
        Call<ChangeUserInfoBean> changeUserInfo(@Header("token") String userToken, @Field("profile[nickname]") String nickname, @Field("profile[gender]") String gender, @Field("profile[email]") String email, @Field("profile[signature]") String signature);


        /**
         * Adds fileId to the same profile fields. A null fileId is left out of the body, which
         * makes the request the same as the shorter overload.
         */
        @FormUrlEncoded
        @POST("mapi_v2/User/updateUserProfile")
        Call<ChangeUserInfoBean> changeUserInfo(@Header("token") String userToken, @Field("profile[nickname]") String nickname, @Field("profile[gender]") String gender, @Field("profile[email]") String email, @Field("profile[signature]") String signature, @Field("fileId") String fileId);

        /**
         * The quotes in the part name close the name parameter early. The Content-Disposition
         * header then reads name="uploadFile"; filename="test.jpg", so every upload carries that
         * file name. The raw ResponseBody must be closed by the caller to free the connection.
         */
        @Multipart
        @POST("mapi_v2/User/uploadAvatar")
        Call<ResponseBody> changeUserIcon(@Header("token") String userToken, @Part("uploadFile\"; filename=\"test.jpg\"") RequestBody requestBody);


        /**
         * Returns a fastjson JSONObject instead of a bean, leaving the caller to pick fields out
         * by name.
         */
        @FormUrlEncoded
        @POST("api/sms_codes")
        Call<JSONObject> changeMimaCode(@Field("type") String type, @Field("mobile") String mobile, @Field("img_code") String img_code, @Field("verified_token") String token);

        @FormUrlEncoded
        @POST("api/users/password")
        Call<ParentBean> changeMima(@Field("verified_token") String verified_token, @Field("type") String type, @Field("password") String password, @Field("sms_code") String sms_code, @Field("mobile") String mobile);

        /**
         * The thread type is fixed to course in the query, so only the thread id varies.
         */
        @GET("api/thread/{id}/posts?type=course")
        Call<ReplyListBean> getReplyList(@Header("X-Auth-Token") String userToken, @Path("id") String id);


        /**
         * Unlike the other paged lists, the page size is a parameter here instead of being fixed
         * in the path.
         */
        @GET("api/courses/{id}/threads")
        Call<HuaTiListBean> huatiList(@Header("X-Auth-Token") String userToken, @Path("id") String id, @Query("offset") String offset, @Query("limit") String limit);


        @GET("api/mobileschools/announcements")
        Call<AnnouncementsBean> getAnnouncements(@Query("offset") String offset);

        /**
         * Sends the credential as "Auth-Token", not "X-Auth-Token".
         */
        @GET("api/mobileschools/apps")
        Call<List<FuwuhaoBean>> getFuwuhao(@Header("Auth-Token") String authToken);

        /**
         * Favourites are paged 20 at a time, twice the size of the search pages.
         */
        @GET("api/me/favorite_course_sets?limit=20")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<MyCollectCourses> collectCourses(@Header("X-Auth-Token") String userToken, @Query("offset") String offset);


        /**
         * A null couponCode is omitted from the form body, so an order without a coupon can pass
         * null.
         */
        @FormUrlEncoded
        @Headers("Accept:application/vnd.edusoho.v2+json")
        @POST("api/orders")
        Call<OrderBean> getOrderBean(@Header("X-Auth-Token") String userToken, @Field("targetId") String targetId, @Field("targetType") String targetType, @Field("couponCode") String couponCode);

        @GET("api/articles")
        Call<ArticlesBean> getArticles(@Header("auth-Token") String userToken, @Query("offset") String offset);


        /**
         * Same route and fields as huiYuanOrderInfo, but the response is read as a different bean.
         */
        @FormUrlEncoded
        @Headers("Accept:application/vnd.edusoho.v2+json")
        @POST("api/order_info")
        Call<OrderYouHuiBean> getYouHui(@Header("X-Auth-Token") String userToken, @Field("targetId") String targetId, @Field("targetType") String targetType);


        @GET("api/me/coupons")
        @Headers("Accept:application/vnd.edusoho.v2+json")
        Call<List<CouponsBean>> getCoupons(@Header("X-Auth-Token") String userToken);


        /**
         * Parameter order is targetType then targetId, the reverse of getYouHui. Swapping the
         * arguments between the two methods sends each value under the wrong field name.
         */
        @FormUrlEncoded
        @Headers("Accept:application/vnd.edusoho.v2+json")
        @POST("api/order_info")
        Call<HuiYuanOrderInfo> huiYuanOrderInfo(@Header("X-Auth-Token") String userToken, @Field("targetType") String targetType, @Field("targetId") String targetId);


        /**
         * The payment method is sent as a plain form field alongside the order id from an earlier
         * order call.
         */
        @FormUrlEncoded
        @Headers("Accept:application/vnd.edusoho.v2+json")
        @POST("api/pay_center")
        Call<OrderPayBean> orderPayBean(@Header("X-Auth-Token") String userToken, @Field("orderId") String orderId, @Field("targetType") String targetType, @Field("payment") String payment);

        /**
         * A GET with the course id in the query string, though the sibling favourite routes send
         * courseId as a form field.
         */
        @GET("mapi_v2/Course/unLearnCourse")
        Call<ParentBean> quitStudyCourse(@Header("token") String userToken, @Query("courseId") String courseId);

        @FormUrlEncoded
        @POST("mapi_v2/Course/favoriteCourse")
        Call<ParentBean> favoriteCourse(@Header("token") String userToken, @Field("courseId") String courseId);

        @FormUrlEncoded
        @POST("mapi_v2/Course/unFavoriteCourse")
        Call<ParentBean> unFavoriteCourse(@Header("token") String userToken, @Field("courseId") String courseId);


        /**
         * The rating goes as a form string, so the caller converts any number before the call.
         */
        @FormUrlEncoded
        @POST("api/courses/{id}/reviews")
        Call<PingJia> pingjia(@Header("X-Auth-Token") String userToken, @Path("id") String id, @Field("rating") String rating, @Field("content") String content);


        @GET("mapi_v2/School/getSchoolVipList")
        Call<HuiYuanStatus> getSchoolVipList(@Header("token") String userToken, @Query("userId") String userId);

        /**
         * All seven order fields are strings; any that are null are dropped from the body.
         */
        @FormUrlEncoded
        @POST("mapi_v2/Order/createOrder")
        Call<HuiYuanCreateOrder> huiYuanCreateOrder(@Header("token") String userToken, @Field("targetType") String targetType, @Field("targetId") String targetId, @Field("payment") String payment, @Field("unitType") String unitType, @Field("duration") String duration, @Field("totalPrice") String totalPrice, @Field("couponCode") String couponCode);


        @FormUrlEncoded
        @POST("api/chaos_threads")
        Call<WenTiBean> publishWenTi(@Header("X-Auth-Token") String userToken, @Field("threadType") String threadType, @Field("type") String type, @Field("courseId") String courseId, @Field("title") String title, @Field("content") String content);


        /**
         * Offset and limit are fixed in the path, so the whole list comes back in one response of
         * at most 1000 entries.
         */
        @GET("api/chaos_threads/getThreads?offset=0&limit=1000")
        Call<List<WendaListBean>> getWenda(@Header("X-Auth-Token") String userToken);

        /**
         * Both ids are substituted into the path in the order the template names them, independent
         * of argument order.
         */
        @GET("api/courses/{courseId}/threads/{threadId}")
        Call<TopicDetail> getFaqiDetails(@Header("X-Auth-Token") String userToken, @Path("courseId") String courseId, @Path("threadId") String threadId);


        /**
         * Fetches up to 1000 replies in one request, with no thread id in the request.
         */
        @GET("api/chaos_threads_posts/getThreadPosts?limit=1000&offset=0")
        Call<List<HuiFuListBean>> getHuiFu(@Header("X-Auth-Token") String userToken);

        /**
         * The leading "/" makes Retrofit resolve the route from the host root, dropping any path
         * segment in the base URL. The return type is named in full because fastjson's JSONObject
         * is already imported.
         */
        @FormUrlEncoded
        @POST("/api/chaos_threads_posts")
        Call<org.json.JSONObject> replyTopic(@Header("X-Auth-Token") String userToken, @Field("courseId") String courseId, @Field("threadId") String threadId, @Field("threadType") String threadType, @Field("content") String content);
    }


}
