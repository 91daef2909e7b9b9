package com.example.online3d.product.bean;

import java.io.Serializable;

/** A mall reply: {code, msg, data}; code 1 means success. */
public class Entity implements Serializable {
    private int code;
    private String msg;

    public boolean isSuccess() { return code == 1; }
    public String getMsg() { return msg; }
}
