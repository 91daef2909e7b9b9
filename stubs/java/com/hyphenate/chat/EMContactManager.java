// Stand-in for the Hyphenate chat SDK: contacts and invitations of the logged-in account.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    volatile EMContactListener listener;

    /** One listener (a later call replaces it); it gets the events that wait for the logged-in account. */
    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        EMClient.getInstance().deliver();
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (EMServer.class) {
            return new ArrayList<>(EMServer.accounts.get(EMServer.user()).contacts);
        }
    }

    /** The invitation reaches the invited account's onContactInvited when it logs in. */
    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (EMServer.class) {
            String me = EMServer.user();
            EMServer.Account invited = EMServer.account(username);
            invited.invitations.put(me, reason);
            // The event waits in the invited account's queue until deliver runs while that account
            // is logged in, unlike the SDK, which pushes an invitation to an online user at once.
            invited.contactEvents.add(l -> l.onContactInvited(me, reason));
        }
    }

    public void acceptInvitation(String username) throws HyphenateException {
        answer(username, true);
    }

    public void declineInvitation(String username) throws HyphenateException {
        answer(username, false);
    }

    private void answer(String username, boolean accept) throws HyphenateException {
        synchronized (EMServer.class) {
            String me = EMServer.user();
            EMServer.Account mine = EMServer.accounts.get(me);
            EMServer.Account inviter = EMServer.account(username);
            if (!mine.invitations.containsKey(username)) throw new HyphenateException(EMError.GENERAL_ERROR, "No invitation from " + username);
            mine.invitations.remove(username);
            if (accept) {
                mine.contacts.add(username);
                inviter.contacts.add(me);
                inviter.contactEvents.add(l -> l.onFriendRequestAccepted(me));
            } else {
                inviter.contactEvents.add(l -> l.onFriendRequestDeclined(me));
            }
        }
    }
}
