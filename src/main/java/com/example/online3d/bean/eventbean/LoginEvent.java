package com.example.online3d.bean.eventbean;

/** Event: the user logged in. */
public class LoginEvent {
    private boolean login;

    public boolean isLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
}
