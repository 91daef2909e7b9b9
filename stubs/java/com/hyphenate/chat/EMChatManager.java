// Stand-in for the Hyphenate chat SDK: messages and conversations of the logged-in account.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
        EMClient.getInstance().deliver();
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Synchronous; the message's status callback, if set, gets the result. */
    public void sendMessage(EMMessage message) {
        try {
            EMServer.send(message);
        } catch (HyphenateException e) {
            if (message.callback != null) message.callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        if (message.callback != null) message.callback.onSuccess();
    }

    /** Null when there is none (or no one is logged in). */
    public EMConversation getConversation(String id) {
        synchronized (EMServer.class) {
            EMServer.Account account = EMServer.current();
            return account == null ? null : account.conversations.get(id);
        }
    }

    /** Keyed by conversation id, oldest conversation first. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMServer.class) {
            EMServer.Account account = EMServer.current();
            return account == null ? new LinkedHashMap<>() : new LinkedHashMap<>(account.conversations);
        }
    }
}
