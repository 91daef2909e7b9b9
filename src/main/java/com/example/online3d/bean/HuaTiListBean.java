/*
 * A course's thread list. Each resource has a type, title, follow count, creation time and the
 * author's nickname and avatar address.
 */
package com.example.online3d.bean;

import java.util.List;

/** A course's threads; type "discussion" or "question". */
public class HuaTiListBean {
    private List<ResourcesBean> resources;

    public List<ResourcesBean> getResources() { return resources; }

    public static class ResourcesBean {
        /**
         * The only field that tells a discussion from a question; compare it as a string.
         */
        private String type;
        private String title;
        private String followNum;
        private String createdTime;
        private UserBean user;

        public String getType() { return type; }
        public String getTitle() { return title; }
        public String getFollowNum() { return followNum; }
        public String getCreatedTime() { return createdTime; }
        public UserBean getUser() { return user; }
    }

    public static class UserBean {
        private String nickname;
        private String avatar;

        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }
}
