package com.example.online3d.bean.eventbean;

/** Event: the course menu choice, 0 Q&A, 1 discussion group, 2 not open, 3 review. */
public class CourseShareDialog {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
