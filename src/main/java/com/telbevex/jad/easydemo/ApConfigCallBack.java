/*
 * Declares the three outcomes of sending Wi-Fi credentials to a device.
 */
package com.telbevex.jad.easydemo;

public interface ApConfigCallBack {
    void onSuccess();

    void onFailure();

    void onTimeout();
}
