// Stand-in for the Hyphenate chat SDK: onConnected follows each successful login.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();
}
