package com.example.online3d.bean.eventbean;

/** Event: a VIP payment finished. */
public class HuiYuanPayResult {
    private boolean success;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
