/*
 * greenDAO entity for a chat contact. userId is the primary key; avatar, nickName and status are
 * columns of HXCONST; message lives only in memory. The no-argument constructor and the setters
 * let HXConstDao fill a blank instance from a cursor row.
 */
package com.example.online3d.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chat friend or friend request (user id "3dpedu"+id, avatar, nick name, status), kept by greenDAO; message (not
 * stored) is the last message of a conversation row.
 */
@Entity
public class HXConst {

    /**
     * String primary key; the DAO returns it unchanged after insert instead of a generated row id.
     */
    @Id
    private String userId;
    private String avatar;
    private String nickName;
    private String status;
    /**
     * Transient, so it has no column and is null on every entity read back from the database.
     */
    @Transient
    private String message;

    public HXConst(String userId, String avatar, String nickName, String status) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.status = status;
    }

    public HXConst() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
