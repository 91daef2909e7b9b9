package com.example.online3d.bean.eventbean;

/** Event: a course payment finished. */
public class PayResultEvent {
    private boolean success;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
