/*
 * Listener contract for the socket events that KomlinClient dispatches.
 */
package com.kl.print.utils;

public interface KomlinSocketCallBack {
    void onOpen();
    void onMessage(String msg);
    void onClose();
    void onError(Exception e);
}
