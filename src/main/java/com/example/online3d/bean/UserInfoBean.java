package com.example.online3d.bean;

/** A user's public profile; about is HTML, null when the user is unknown. */
public class UserInfoBean {
    private String id;
    private String nickname;
    private String mediumAvatar;
    private String about;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getMediumAvatar() { return mediumAvatar; }
    public String getAbout() { return about; }
}
