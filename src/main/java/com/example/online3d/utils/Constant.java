/*
 * Shared constants: page URLs, a chat link template, HTTP timeouts and cache size, chat-type codes
 * and preference key names.
 */
package com.example.online3d.utils;

/**
 * @description：存放常量的类
 *
 */
public class Constant {

    /**
     * Not final, so any code can reassign it.
     */
    public static String USERCODE = "userCode";

    public static final String professional = "http://www.school.example/page/professional";//毕业生

    public static final String abroad = "http://www.school.example/page/abroad";//出国进修

    public static final String training = "http://www.school.example/page/training";//国内培训

    // 百度商巧资源Id
    public static final String baiduShangQiao="http://p.qiao.baidu.com/cps/chat?siteId=SITE_ID&userId=USER_ID";

    // get 请求有缓存网络请求
    public static final int HTTP_CONNECT_TIMEOUT = 10; /* 连接超时*/
    /**
     * All three timeouts share the value 10; the unit is set by whichever client reads them.
     */
    public static final int HTTP_WRITE_TIMEOUT = 10; /* 写操作 超时时间*/
    public static final int HTTP_READ_TIMEOUT = 10; /* 读操作超时时间*/
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int RESPONSE_CACHE_SIZE = 10 * 1024 * 1024;//缓存大小

    // 聊天类型
    public static final int CHATTYPE_SINGLE = 1;//单聊
    public static final int CHATTYPE_GROUP = 2;//群聊

    public static final String sputilsName = "sputilsName";
}
