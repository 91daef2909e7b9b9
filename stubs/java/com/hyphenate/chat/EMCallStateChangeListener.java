// Stand-in for the Hyphenate chat SDK: call-state listener (the in-memory server places no calls).
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED}

    enum CallError {ERROR_NONE, REJECTED, ERROR_NORESPONSE, ERROR_BUSY}

    void onCallStateChanged(CallState callState, CallError error);
}
