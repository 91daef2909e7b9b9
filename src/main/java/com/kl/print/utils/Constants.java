/*
 * Holds the HTTP timeouts and builds every cloud API and image URL from one host and one port. The
 * host and port come from system properties, with defaults when the properties are unset.
 */
package com.kl.print.utils;

public class Constants {
    public static final int HTTP_CONNECT_TIMEOUT = 10;
    public static final int HTTP_READ_TIMEOUT = 10;
    public static final int HTTP_WRITE_TIMEOUT = 10;

    /**
     * These are read once, when the class is initialized. The final URL strings below are
     * concatenated at that moment, so assigning internet or port later does not change them.
     */
    public static String internet= System.getProperty("print.cloud.host", "203.0.113.10");
    public static String port= System.getProperty("print.cloud.port", "8888");

    public static final String Refresh_IP="http://"+internet+":"+port+"/api/user/refresh.do";
    public static final String BindSheBei_IP="http://"+internet+":"+port+"/api/bind/bind_device.do";
    public static final String UserSheBeiList_IP="http://"+internet+":"+port+"/api/bind/devices";
     public static final String RemoveBind_IP="http://"+internet+":"+port+"/api/bind/rm_bind.do";
    public static final String UserSetName_IP="http://"+internet+":"+port+"/api/bind/rename.do";
    public static final String GetModeFenLieList_IP="http://"+internet+":"+port+"/api/file/type_list.do";
    public static final String GetModeList_IP="http://"+internet+":"+port+"/api/file/model_list.do";
    public static final String GetModeXiangQing_IP="http://"+internet+":"+port+"/api/file/detail.do";
    public static final String Mode_SHOW_IP="http://"+internet+":"+port+"/api/file/view.do";

    /**
     * Both image bases end with a slash, so a file name can be appended directly.
     */
    public static final String PhotoMin_IP="http://"+internet+":"+port+"/file/model/image/2x1/";
    public static final String Photo_IP="http://"+internet+":"+port+"/file/model/image/";
    public static final String GET_PRODUCT_PACKAGE="http://"+internet+":"+port+"/api/order/renew";
    public static String USERCODE="userCode";
}
