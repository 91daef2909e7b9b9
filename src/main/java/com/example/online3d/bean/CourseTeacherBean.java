/*
 * Read-only teacher record: id, nickname, title and large avatar address.
 */
package com.example.online3d.bean;

import java.io.Serializable;

/** A teacher; travels as an Intent extra. */
public class CourseTeacherBean implements Serializable {
    /**
     * Serializable with only String fields, so the whole object can be written into a Bundle.
     */
    private String id;
    private String nickname;
    private String title;
    private String largeAvatar;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getTitle() { return title; }
    public String getLargeAvatar() { return largeAvatar; }
}
