/*
 * Holds the server endpoint URLs as static string constants, grouped by screen: start page, school
 * home page and personal center. Most are built at class load by appending a path to HOST, so
 * changing HOST moves all of those at once. The two class-page URLs are full literals and do not
 * follow HOST.
 */
package com.example.online3d.APIs;

/**
 * 所有接口
 */
public class APIs {
    //域名
    public static final String HOST = "https://www.campus.example";


    //**************************启动页**************************

    //获取学校主页
    public static final String AppStart=HOST+"/mapi_v2/School/getSchoolSite";
    //获取学校首页图片
    public static final String Banners=HOST+"/mapi_v2/School/getSchoolBanner";
    /**
     * Ends with the token query parameter left open, so callers must append the token string to
     * this constant.
     */
    public static final String AppStartUser=HOST+"/mapi_v2/User/loginWithToken?version=2&token=";


    //**************************学校主页**************************

    public static final String BasisTrain=HOST+"/mapi_v2/School/getSchoolBanner";  //岗位基础培训

    public static final String VocationalColleges="http://classes.campus.example/page/professional";//职业学院
    public static final String Master="http://classes.campus.example/page/abroad";//名师名课



    //**************************个人中心**************************
    public static final String Logins=HOST+"/mapi_v2/User/login";                                    //登录
    public static final String Registers=HOST+"/mapi_v2/User/regist";                                //注册
    public static final String SIMcode=HOST+"/mapi_v2/User/smsSend";                                //验证码
    public static final String Modifypassword=HOST+"/api/users/password";                            //修改密码
    public static final String Passwordretrieval=HOST+"/api/sms_codes";                              //找回密码
    public static final String LogOut=HOST+"/mapi_v2/User/logout";                                   //退出登录

}
