// Stand-in for the Hyphenate chat SDK: the groups the logged-in account is a member of.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    /** Empty when no one is logged in. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<>();
        synchronized (EMServer.class) {
            for (EMGroup group : EMServer.groups.values()) {
                if (group.members.contains(EMClient.getInstance().getCurrentUser())) joined.add(group);
            }
        }
        return joined;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        EMServer.user();
        return getAllGroups();
    }
}
