/*
 * One home banner: image url, action text and params text, all read-only strings.
 */
package com.example.online3d.bean;

public class HomeBannerBean {
    private String url;
    private String action;
    private String params;

    public String getUrl() { return url; }
    public String getAction() { return action; }
    public String getParams() { return params; }
}
