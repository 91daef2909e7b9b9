// Stand-in for the Hyphenate chat SDK: the client of the in-memory EMServer; one account is logged in at a time.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EMClient {
    static EMClient instance = new EMClient();

    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    public void createAccount(String username, String pwd) throws HyphenateException {
        EMServer.createAccount(username, pwd);
    }

    /** On success: onSuccess, onConnected, then what was sent to the account while it was away. */
    public void login(String username, String pwd, EMCallBack callback) {
        // This runs and calls back on the caller's thread before login returns, unlike the
        // Hyphenate SDK, whose login works in the background and calls back from another thread.
        try {
            synchronized (EMServer.class) {
                if (currentUser != null) throw new HyphenateException(EMError.USER_ALREADY_LOGIN, "User is already login");
                if (!EMServer.account(username).pwd.equals(pwd)) {
                    throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "username or password is wrong");
                }
                currentUser = username;
            }
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) listener.onConnected();
        deliver();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        // onSuccess comes at once on the caller's thread, whereas the SDK calls back after it
        // finishes logging out in the background.
        callback.onSuccess();
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /** Hands the logged-in account's waiting messages and contact events to the listeners, one message per call. */
    void deliver() {
        List<EMMessage> messages = new ArrayList<>();
        List<Consumer<EMContactListener>> events = new ArrayList<>();
        EMContactListener contactListener = contactManager.listener;
        synchronized (EMServer.class) {
            EMServer.Account account = EMServer.current();
            if (account == null) return;
            if (!chatManager.listeners.isEmpty()) {
                messages.addAll(account.unreceived);
                account.unreceived.clear();
            }
            if (contactListener != null) {
                events.addAll(account.contactEvents);
                account.contactEvents.clear();
            }
        }
        for (EMMessage message : messages) {
            for (EMMessageListener listener : chatManager.listeners) listener.onMessageReceived(Collections.singletonList(message));
        }
        for (Consumer<EMContactListener> event : events) event.accept(contactListener);
    }
}
