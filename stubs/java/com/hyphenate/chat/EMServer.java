// Stand-in for the Hyphenate chat server: accounts, contacts, invitations, groups and messages of every
// account in this process, seeded with one course discussion group. What is sent to an account waits here and
// reaches the listeners when it logs in.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class EMServer {
    static class Account {
        final String pwd;
        final Set<String> contacts = new LinkedHashSet<>();
        final Map<String, String> invitations = new LinkedHashMap<>();
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final List<EMMessage> unreceived = new ArrayList<>();
        final List<Consumer<EMContactListener>> contactEvents = new ArrayList<>();

        Account(String pwd) {
            this.pwd = pwd;
        }
    }

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, EMGroup> groups = new LinkedHashMap<>();

    static {
        seed();
    }

    /**
     * What the server holds from its start: the discussion group of school course 12 (its subtitle), with the course's
     * teacher and student, and their accounts as the app creates them (the user id as password), so that what is sent
     * to the group waits for them.
     */
    private static void seed() {
        EMGroup course = createGroup("course12", "Cura切片详解讨论组", "3dpedu1", "3dpedu5");
        for (String member : course.members) accounts.put(member, new Account(member.substring("3dpedu".length())));
    }

    /** For tests and the seed: the app itself creates no groups. */
    public static synchronized EMGroup createGroup(String groupId, String groupName, String... members) {
        EMGroup group = new EMGroup(groupId, groupName, new ArrayList<>(Arrays.asList(members)));
        groups.put(groupId, group);
        return group;
    }

    /** For tests: forgets every account and group but the seeded ones, and gives a fresh EMClient (no one logged in, no listeners). */
    public static synchronized void reset() {
        accounts.clear();
        groups.clear();
        seed();
        EMClient.instance = new EMClient();
    }

    static synchronized void createAccount(String user, String pwd) throws HyphenateException {
        if (user == null || user.isEmpty()) throw new HyphenateException(EMError.INVALID_USER_NAME, "Invalid username");
        if (accounts.containsKey(user)) throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
        accounts.put(user, new Account(pwd));
    }

    static String user() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not login");
        return user;
    }

    static Account current() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? null : accounts.get(user);
    }

    static Account account(String user) throws HyphenateException {
        Account account = accounts.get(user);
        if (account == null) throw new HyphenateException(EMError.USER_NOT_FOUND, "User dosn't exist");
        return account;
    }

    private static EMConversation conversation(Account account, String id, boolean group) {
        return account.conversations.computeIfAbsent(id, k -> new EMConversation(
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat));
    }

    /** Stores the message in the sender's conversation, then in each recipient's, waiting for its login. */
    static synchronized void send(EMMessage message) throws HyphenateException {
        String from = user();
        message.from = from;
        String to = message.getTo();
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        conversation(accounts.get(from), to, group).messages.add(message);
        List<String> recipients = new ArrayList<>();
        if (group) {
            EMGroup g = groups.get(to);
            if (g == null || !g.members.contains(from)) throw new HyphenateException(EMError.GROUP_INVALID_ID, "Invalid group id");
            recipients.addAll(g.members);
        } else {
            account(to);
            recipients.add(to);
        }
        recipients.remove(from);
        for (String user : recipients) {
            Account account = accounts.get(user);
            if (account == null) continue;
            conversation(account, group ? to : from, group).messages.add(message);
            account.unreceived.add(message);
        }
    }
}
