/*
 * A page of course reviews, each pairing the reviewing user with the review text, time and rating.
 * The user carries an id, nickname and middle-size avatar. Its user and avatar holders match
 * shapes in other beans but are separate classes, so they are not interchangeable.
 */
package com.example.online3d.bean;

import java.util.List;

/** A page of course reviews; createdTime is ISO 8601, rating a whole number. */
public class CourseCommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private UserBean user;
        private String createdTime;
        private String content;
        /**
         * Rating is text; parse it before using it as a number.
         */
        private String rating;

        public UserBean getUser() { return user; }
        public String getCreatedTime() { return createdTime; }
        public String getContent() { return content; }
        public String getRating() { return rating; }
    }

    public static class UserBean {
        private String id;
        private String nickname;
        private AvatarBean avatar;

        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public AvatarBean getAvatar() { return avatar; }
    }

    public static class AvatarBean {
        private String middle;

        public String getMiddle() { return middle; }
    }
}
