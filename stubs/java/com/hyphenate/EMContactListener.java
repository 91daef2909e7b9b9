// Stand-in for the Hyphenate chat SDK: invitations to the logged-in account and answers to its own.
package com.hyphenate;

public interface EMContactListener {
    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
