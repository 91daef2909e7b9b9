/*
 * Event object that carries whether a payment succeeded. The flag stays false until setSuccess is
 * called.
 */
package com.example.online3d.product.bean.eventbean;

/**
 * description 用于通知支付是否成功
 */

public class PaySuccess {
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
