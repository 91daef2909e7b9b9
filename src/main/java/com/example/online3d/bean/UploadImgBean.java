package com.example.online3d.bean;

/** Event: an uploaded avatar's file id and address. */
public class UploadImgBean {
    private String id;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
