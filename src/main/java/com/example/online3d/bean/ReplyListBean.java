/*
 * Holds the parsed replies of one thread, each row pairing the reply text and its timestamp with
 * the replying user's nickname and avatar; the objects are only read after parsing.
 */
package com.example.online3d.bean;

import java.util.List;

/** The replies to a thread; createdTime is ISO 8601. */
public class ReplyListBean {
    private List<ReplyList> resources;

    /**
     * Returns the field as it is, so a reply without a resources field gives null, and callers
     * must check before iterating.
     */
    public List<ReplyList> getResources() { return resources; }

    public static class ReplyList {
        private String content;
        private String createdTime;
        private UserBean user;

        public String getContent() { return content; }
        public String getCreatedTime() { return createdTime; }
        public UserBean getUser() { return user; }
    }

    public static class UserBean {
        private String nickname;
        /**
         * Address of the replier's avatar picture.
         */
        private String avatar;

        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }
}
