/*
 * Read-only snapshot of the user's profile: nickname, email, signature and avatar addresses at
 * three sizes.
 */
package com.example.online3d.bean;

/** The profile as saved by the server. */
public class ChangeUserInfoBean {
    private String nickname;
    private String email;
    private String signature;
    /**
     * Three avatar fields, one per size, each read through its own getter.
     */
    private String smallAvatar;
    private String mediumAvatar;
    private String largeAvatar;

    public String getNickname() { return nickname; }
    public String getEmail() { return email; }
    public String getSignature() { return signature; }
    public String getSmallAvatar() { return smallAvatar; }
    public String getMediumAvatar() { return mediumAvatar; }
    public String getLargeAvatar() { return largeAvatar; }
}
