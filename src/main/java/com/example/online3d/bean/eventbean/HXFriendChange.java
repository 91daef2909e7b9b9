package com.example.online3d.bean.eventbean;

/** Event: a chat contact ("3dpedu" + user id) changed to a status such as toAdd or added. */
public class HXFriendChange {
    private String userName;
    private String status;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
