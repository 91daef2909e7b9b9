/*
 * Event object holding a single logged-out flag.
 */
package com.example.online3d.bean.eventbean;

public class LoginOutEvent {
    private boolean loginOut;

    public boolean isLoginOut() {
        return loginOut;
    }

    public void setLoginOut(boolean loginOut) {
        this.loginOut = loginOut;
    }
}
