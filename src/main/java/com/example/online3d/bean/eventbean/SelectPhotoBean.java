package com.example.online3d.bean.eventbean;

/** Event: the photo source picked, 0 album, 1 camera. */
public class SelectPhotoBean {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
