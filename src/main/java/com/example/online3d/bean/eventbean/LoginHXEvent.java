package com.example.online3d.bean.eventbean;

/** Event: result of the chat login, with the chat server's message on failure. */
public class LoginHXEvent {
    private boolean success;
    private String msg;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
