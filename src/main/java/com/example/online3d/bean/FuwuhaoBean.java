package com.example.online3d.bean;

/** A service account of the school. */
public class FuwuhaoBean {
    private String name;
    private String avatar;

    public String getName() { return name; }
    public String getAvatar() { return avatar; }
}
