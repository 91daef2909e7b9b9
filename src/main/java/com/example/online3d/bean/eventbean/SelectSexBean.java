package com.example.online3d.bean.eventbean;

/** Event: the sex picked, 0 female, 1 male, 2 secret. */
public class SelectSexBean {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
