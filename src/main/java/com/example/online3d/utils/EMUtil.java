/*
 * Wraps the Hyphenate chat client for login, messaging, contacts and listeners. Login, account
 * creation and contact fetching are queued on one background worker and report their results
 * through EventManager. The other calls act on the caller's thread and either return SDK data
 * directly or only log SDK errors. The listener methods register with the client and return the
 * listener, so the caller can later hand it to the matching remove method.
 */
package com.example.online3d.utils;

import android.content.Context;

import com.example.online3d.base.BaseApplication;
import com.example.online3d.bean.eventbean.ContactsList;
import com.example.online3d.bean.eventbean.HXFriendChange;
import com.example.online3d.bean.eventbean.LoginHXEvent;
import com.example.online3d.bean.eventbean.ReceiveHXMsgEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's use of the Hyphenate chat SDK. Login, account creation and the contact list run off
 * the main thread; their results, received messages and contact changes are posted on EventBus
 * (LoginHXEvent, ContactsList, ReceiveHXMsgEvent, HXFriendChange).
 */
public class EMUtil {

    /** LoginHXEvent message of a login to an account the chat server does not have. */
    public static final String USER_NOT_EXIST = "User dosn't exist";

    /**
     * One thread runs queued tasks one at a time in submission order, so a login queued after
     * account creation never overlaps it.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private static EMClient client() {
        return EMClient.getInstance();
    }

    /** Posts LoginHXEvent; its message is USER_NOT_EXIST when the account is missing. */
    public static void loginHX(String nickName, final String user, final String pwd) {
        worker.execute(() -> login(user, pwd));
    }

    /** Creates the account (an existing one is kept), then logs in as loginHX does. */
    public static void createAccountHX(String nickName, final String user, final String pwd) {
        worker.execute(() -> {
            try {
                client().createAccount(user, pwd);
            } catch (HyphenateException e) {
                // An account that already exists is not treated as an error; execution falls
                // through to the same login path.
                if (e.getErrorCode() != EMError.USER_ALREADY_EXIST) {
                    postLogin(false, e.getDescription());
                    return;
                }
            }
            login(user, pwd);
        });
    }

    private static void login(String user, String pwd) {
        // When the client is already logged in as this user, success is posted at once without
        // contacting the server.
        if (user.equals(client().getCurrentUser())) {
            postLogin(true, null);
            return;
        }
        // A connected session is ended first, with the same logout(true) used by logoutHX, so the
        // client can switch accounts.
        if (client().isConnected()) {
            client().logout(true);
        }
        // Login completes asynchronously, and each callback posts a LoginHXEvent.
        client().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                postLogin(true, null);
            }

            @Override
            public void onError(int code, String error) {
                // Only USER_NOT_FOUND is mapped to the fixed USER_NOT_EXIST text, so subscribers
                // can compare against that constant; other failures carry the SDK's own message.
                postLogin(false, code == EMError.USER_NOT_FOUND ? USER_NOT_EXIST : error);
            }
        });
    }

    private static void postLogin(boolean success, String msg) {
        LoginHXEvent event = new LoginHXEvent();
        event.setSuccess(success);
        event.setMsg(msg);
        EventManager.post(event);
    }

    public static void logoutHX() {
        client().logout(true);
    }

    public static boolean isConnected() {
        return client().isConnected();
    }

    public static List<EMConversation> getAllConversationsHX() {
        // Copies the conversation map's values into a new list, so callers can reorder or change
        // it without touching the client's map.
        return new ArrayList<>(client().chatManager().getAllConversations().values());
    }

    public static List<EMMessage> getAllMessagesHX(String username) {
        EMConversation conversation = client().chatManager().getConversation(username);
        // A user with no conversation yields an empty list rather than null.
        return conversation == null ? new ArrayList<>() : conversation.getAllMessages();
    }

    /** chatType 1 is a group chat (to is the group id), anything else a chat with one user. */
    public static EMMessage sendTxtMsg(int chatType, String content, String nickName, String to, String avatar) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        // Only chatType 1 changes the type; every other value keeps the SDK's default single chat.
        if (chatType == 1) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        client().chatManager().sendMessage(message);
        return message;
    }

    /** Posts ContactsList with the user names of the logged-in account's contacts. */
    public static void getContacts() {
        worker.execute(() -> {
            try {
                ContactsList event = new ContactsList();
                // This server fetch runs on the worker. On a HyphenateException no ContactsList is
                // posted at all, so subscribers receive nothing rather than an empty list.
                event.setContacts(client().contactManager().getAllContactsFromServer());
                EventManager.post(event);
            } catch (HyphenateException e) {
                LogUtil.e("getContacts: " + e.getDescription());
            }
        });
    }

    public static List<EMGroup> getAllGroupsHX() {
        return client().groupManager().getAllGroups();
    }

    /**
     * This method and the two invitation methods below run on the caller's thread and report
     * failures only to the log; the caller gets no result.
     */
    public static void addContactHX(String username, String reason) {
        try {
            client().contactManager().addContact(username, reason);
        } catch (HyphenateException e) {
            LogUtil.e("addContact: " + e.getDescription());
        }
    }

    public static void acceptInvitationHX(String username) {
        try {
            client().contactManager().acceptInvitation(username);
        } catch (HyphenateException e) {
            LogUtil.e("acceptInvitation: " + e.getDescription());
        }
    }

    public static void declineInvitationHX(String username) {
        try {
            client().contactManager().declineInvitation(username);
        } catch (HyphenateException e) {
            LogUtil.e("declineInvitation: " + e.getDescription());
        }
    }

    /** Each received message is posted as ReceiveHXMsgEvent and shown as a notification. */
    public static EMMessageListener receiveMessageListenerHX() {
        // Each batch is posted as one event before any notification is built, so subscribers see
        // the whole list. Each message then gets its own notification call, all using id 1001.
        EMMessageListener listener = messages -> {
            ReceiveHXMsgEvent event = new ReceiveHXMsgEvent();
            event.setMessages(messages);
            EventManager.post(event);
            for (EMMessage message : messages) {
                new NotifyUtil(BaseApplication.getContext()).sendHXNotification(message, 1001);
            }
        };
        // The listener is registered on creation; keep the returned instance to pass to
        // unReceiveMessageListenerHX.
        client().chatManager().addMessageListener(listener);
        return listener;
    }

    public static void unReceiveMessageListenerHX(EMMessageListener listener) {
        client().chatManager().removeMessageListener(listener);
    }

    public static EMCallStateChangeListener callStateListenerHX() {
        EMCallStateChangeListener listener = (state, error) -> LogUtil.i("call state " + state + " " + error);
        // As with messages, the returned listener is the handle for removeCallStateListenerHX.
        client().callManager().addCallStateChangeListener(listener);
        return listener;
    }

    public static void removeCallStateListenerHX(EMCallStateChangeListener listener) {
        client().callManager().removeCallStateChangeListener(listener);
    }

    public static void connectionHXListener(Context context) {
        // Each call registers one more listener, so repeated calls log every connection once per
        // registration.
        client().addConnectionListener(() -> LogUtil.i("chat connected as " + client().getCurrentUser()));
    }

    /** Invitations post HXFriendChange "toAdd"; answers to ours post "added" or "beRejected". */
    public static void setHXContactListener() {
        // Each callback only forwards the user name with a fixed status string; nothing here
        // changes the contact list itself.
        client().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                postFriendChange(username, "toAdd");
            }

            @Override
            public void onFriendRequestAccepted(String username) {
                postFriendChange(username, "added");
            }

            @Override
            public void onFriendRequestDeclined(String username) {
                postFriendChange(username, "beRejected");
            }
        });
    }

    private static void postFriendChange(String username, String status) {
        HXFriendChange event = new HXFriendChange();
        event.setUserName(username);
        event.setStatus(status);
        EventManager.post(event);
    }
}
