/*
 * Holds the login reply, the session token plus the account's profile, together with the login
 * name that app code sets through setLoginname. The whole object and its nested UserBean are
 * Serializable, so it can be written out or passed in a Bundle in one piece.
 */
package com.example.online3d.date;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The logged-in account as the login reply gives it (token and user); loginname is the phone typed in. */
public class User implements Serializable {
    /**
     * Public as well as behind a getter, so code can read or assign it directly.
     */
    public String token;
    public UserBean user;
    private String loginname;

    public String getToken() { return token; }
    public UserBean getUser() { return user; }
    public String getLoginname() { return loginname; }
    public void setLoginname(String loginname) { this.loginname = loginname; }

    /**
     * Every profile field is text, gender and locked included, and every field is public, so
     * values can also be set without setters.
     */
    public static class UserBean implements Serializable {
        public String id;
        public String email;
        public String nickname;
        public String title;
        public String type;
        public String smallAvatar;
        public String mediumAvatar;
        public String largeAvatar;
        public String promotedSeq;
        public String locked;
        public String currentIp;
        public String gender;
        public String iam;
        public String city;
        public String qq;
        public String company;
        public String job;
        public String school;
        /**
         * The JSON key is class, a Java keyword, so the field takes another name and Gson maps it
         * back through this annotation.
         */
        @SerializedName("class")
        public String classX;
        public String weibo;
        public String weixin;
        public String signature;

        public String getId() { return id; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getGender() { return gender; }
        public void setGender(String gender) { this.gender = gender; }
        public String getSignature() { return signature; }
        public void setSignature(String signature) { this.signature = signature; }
        public String getMediumAvatar() { return mediumAvatar; }
        public void setMediumAvatar(String mediumAvatar) { this.mediumAvatar = mediumAvatar; }
        /**
         * Large and small avatar addresses can be written but have no getters here; only the
         * medium avatar has both.
         */
        public void setLargeAvatar(String largeAvatar) { this.largeAvatar = largeAvatar; }
        public void setSmallAvatar(String smallAvatar) { this.smallAvatar = smallAvatar; }
    }
}
