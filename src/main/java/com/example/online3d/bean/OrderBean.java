package com.example.online3d.bean;

/** A created course order. */
public class OrderBean {
    private String id;

    public String getId() { return id; }
}
