package com.example.online3d.bean.eventbean;

/** Event: the course menu choice, 0 quit the course, 1 remove the favourite. */
public class SelectCollectBean {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
